/*
 * Maps the player page parameters to a play-list scene and creates the repository for that scene.
 * resolveScene checks the guest flags and the business subtype first, then sceneData.sceneType,
 * then whether a series id or parent folder id is present, returning at the first match.
 * createRepository then switches over the resulting enum, so each scene maps to exactly one
 * repository class.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.kmp_clouddrive.video.model.BSubType
import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.repository.nested.NestedSeriesRepository
import com.bririlin.kmp.kmp_clouddrive.video.util.PlayerGlobalSettings
import com.bririlin.kmp.kmp_clouddrive.video.util.VideoUtils

object RepositoryFactory {
    private val videoFileTypes: List<String> = VideoUtils.getVideoFileTypes()

    fun createRepository(params: CloudPlayerPageParams): IRepository {
        val playListScene = PlayListScene.resolveScene(params)
        // The when is used as an expression over the enum with no else branch, so adding a scene
        // requires a new branch here or the code will not compile.
        return when (playListScene) {
            PlayListScene.SINGLE_FILE -> SingleFileSeriesRepository(playListScene, params)
            PlayListScene.CLOUD_SAVE -> CloudSaveSeriesRepository(playListScene, params)
            PlayListScene.SERIES -> NormalSeriesRepository(playListScene, params)

            PlayListScene.NESTED_SERIES -> NestedSeriesRepository(playListScene, params)
            PlayListScene.DOWNLOAD -> DownloadSeriesRepository(playListScene, params)
            PlayListScene.BACK_UP_SERIES -> BackupSeriesRepository(playListScene, params)
            PlayListScene.PARENT_DIR_SCENE -> ParentDirSeriesRepository(playListScene, params)
            PlayListScene.GUEST -> GuestSeriesRepository(playListScene, params)
            PlayListScene.EMPTY -> EmptySeriesRepository(playListScene, params)
        }
    }

    /**
     * 连播的类型
     */
    enum class PlayListScene {
        /**
         * 下载
         */
        DOWNLOAD,

        /**
         * 转存
         */

        CLOUD_SAVE,

        /**
         * 单文件
         */
        SINGLE_FILE,

        SERIES,

        NESTED_SERIES,

        /**
         * 备份
         */
        BACK_UP_SERIES,

        /**
         * 父文件夹
         */
        PARENT_DIR_SCENE,

        GUEST,
        EMPTY;

        companion object {
            /**
             * 解析场景类型
             */
            fun resolveScene(params: CloudPlayerPageParams): PlayListScene {
                when {
                    // A guest page is checked before everything else, including sceneData.
                    // cloudGuest == 1 and the three preview and group-play subtypes yield EMPTY,
                    // the single-item list.
                    params.isGuestPage -> return GUEST
                    params.cloudGuest == 1 -> return EMPTY
                    params.bSubType == BSubType.CLOUD_DRIVE_SHARE_DETAIL_PREVIEW ||
                            params.bSubType == BSubType.CLOUD_DRIVE_VIDEO_PREVIEW ||
                            params.bSubType == BSubType.CLOUD_DRIVE_GROUP_PLAY -> return EMPTY
                }
                val sceneData = params.sceneData
                // sceneType 100, 3 and 103 are decided before any other sceneData field is read. A
                // null sceneData makes sceneType null and falls into the else branch.
                when (sceneData?.sceneType) {
                    100 -> return DOWNLOAD
                    3 -> return CLOUD_SAVE
                    103 -> return EMPTY
                    else -> {
                        when {
                            sceneData == null -> return EMPTY

                            // Example: sceneType 0 with a null seriesId and an empty scenePdirFid
                            // gives EMPTY. Any other sceneType with the same empty ids reaches the
                            // final else and gives SINGLE_FILE.
                            sceneData?.sceneType == 0 &&
                                    sceneData.scenePdirFid.isNullOrEmpty() &&
                                    sceneData.seriesId.isNullOrEmpty() -> return EMPTY

                            // A non-empty seriesId takes precedence over scenePdirFid. Backup
                            // series are chosen first; otherwise a global setting picks between
                            // the nested and the plain series repository.
                            sceneData?.seriesId?.isNotEmpty() == true -> return if (sceneData.isBackupSeries) {
                                BACK_UP_SERIES
                            } else {
                                if (PlayerGlobalSettings.isNestedSeriesEnabled())
                                    NESTED_SERIES
                                else
                                    SERIES
                            }

                            // Only a folder id without a series id leads to paging by parent
                            // folder.
                            sceneData?.scenePdirFid?.isNotEmpty() == true -> return PARENT_DIR_SCENE
                            else -> return SINGLE_FILE
                        }
                    }
                }
            }
        }
    }
}
