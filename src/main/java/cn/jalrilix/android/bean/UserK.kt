package cn.jalrilix.android.bean

//用户实体
data class UserK(
        var uid: String?,
        var name: String?,
        var avatar: String?,
        var state: String?,
        var cert_type: String?,
        var com: String?,
        var job:String?,
        var cert_type_name: String?)
