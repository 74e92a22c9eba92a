package com.bririlin.kmp.kmp_clouddrive.video

import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.member.MemberConst
import com.alrivik.feature.clouddrive.member.MemberModel
import com.alrivik.feature.video.apollo.ApolloProxy

/** What the browser gives the cloud player: the video engine's features, the drive's host, the membership. */
object CloudPlayerHostService {
    fun isApolloFeatureSupport(feature: String): Boolean = ApolloProxy.isFeatureSupported(feature)

    fun getCloudHost(): String = CloudDriveHelper.getCloudDriveHost()

    fun isSVip(): Boolean = MemberModel.getInstance().memberType.let {
        it == MemberConst.MEMBER_TYPE_SVIP || it == MemberConst.MEMBER_TYPE_SVIP_PLUS
    }

    fun isSVipPlus(): Boolean = MemberModel.getInstance().memberType == MemberConst.MEMBER_TYPE_SVIP_PLUS
}
