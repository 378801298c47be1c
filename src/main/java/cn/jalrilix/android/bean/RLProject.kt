/*
 * Serializable project summary in which only name is non-null.
 */
package cn.jalrilix.android.bean

import java.io.Serializable

data class RLProject(
        var openid:String?,
        var name:String,
        var logo:String?,
        var industry:String?
):Serializable
