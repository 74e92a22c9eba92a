/*
 * Caches one profile repository per decrypted user id, up to six, in an access-ordered map where
 * each read moves an entry to the end. Ids that decrypt to empty fall back to the signed-in
 * account's uid when one exists. When the cache is full, adding a new id first evicts the least
 * recently accessed inactive repository, or else the least recently accessed one, releasing it
 * before removal.
 */
package com.talvovex.home.profile.data

import com.talvovex.home.profile.ASProfileParams
import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.base.log.ULog

/**
 * ProfileRepository 管理器。
 * 按 userId 缓存 Repository，内置 LRU 淘汰机制，最多保留 [maxSize] 个。
 * 被淘汰的 Repository 会被释放。
 */
object ProfileRepositoryManager {
    private const val maxSize = 6

    // 按访问顺序排列，最久未访问的在最前
    private val repositories = LinkedHashMap<String, ProfileRepository>(maxSize, 0.75f, true)

    fun getRepository(encryptedUserId: String, kick: Boolean = false): ProfileRepository {
        val userId = ASProfileParams.decryptUserId(encryptedUserId)
        if (userId.isEmpty()) {
            ULog.warn("ProfileRepoManager", "getRepository: decrypted userId is empty!")
        }
        // If the account uid is also empty, the empty id itself becomes the cache key.
        if (userId.isEmpty()) {
            val currentUserId = AccountService.uid.orEmpty()
            if (currentUserId.isNotEmpty()) {
                // The encrypted id is still passed, though the cache key is the account uid.
                return getOrCreate(currentUserId, encryptedUserId, kick)
            }
        }
        return getOrCreate(userId, encryptedUserId, kick)
    }

    private fun getOrCreate(userId: String, encryptedUserId: String, kick: Boolean): ProfileRepository {
        val existing = repositories[userId]
        if (existing != null) {
            return existing
        }
        // Example: with six entries cached, a seventh distinct id evicts one first, so the size
        // stays at six.
        if (repositories.size >= maxSize) {
            evictOldest()
        }
        val repo = ProfileRepository(userId, encryptedUserId, kick)
        repositories[userId] = repo
        return repo
    }

    // 优先淘汰最久未访问且非活跃的 Repository，否则淘汰最久未访问的
    private fun evictOldest() {
        val iterator = repositories.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (!entry.value.isActive()) {
                entry.value.release()
                iterator.remove()
                return
            }
        }
        // Reached only when every cached repository is active; the first key is the least recently
        // accessed.
        if (repositories.isNotEmpty()) {
            val firstKey = repositories.keys.first()
            repositories[firstKey]?.release()
            repositories.remove(firstKey)
        }
    }

    fun clearAll() {
        repositories.values.forEach { it.release() }
        repositories.clear()
    }
}
