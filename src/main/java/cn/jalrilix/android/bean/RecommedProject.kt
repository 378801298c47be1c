/*
 * Serializable project summary in which name is required and the other three fields may be null.
 */
package cn.jalrilix.android.bean

import java.io.Serializable

data class RecommedProject(
        var open_id: String?,
        var name:String,
        var logo:String?,
        var introduce:String?
):Serializable
