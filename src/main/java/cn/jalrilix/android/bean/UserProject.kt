/*
 * Holds one project record of a user as a data class, mostly nullable fields, with a list of other
 * claimants and a mutable check flag.
 */
package cn.jalrilix.android.bean

/**
 * Only follow is non-nullable, so callers must supply it; isCheck defaults to false and may be
 * left out.
 */
data class UserProject(
        var open_id: String?,
        var project_type:String?,
        var name:String?,
        var logo:String?,
        var introduce:String?,
        var exposure_status:String?,
        var created_at:String?,
        var industry:String?,            //行业
        var integrity:Int?,              //完成度
        var visit:Int?,
        var follow:Int,
        var report:Int?,                 //接入人数
        var other_claim:List<Avatar>?,   //其他认领人物
        var isCheck:Boolean=false
)
