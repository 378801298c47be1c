/*
 * Serializable project that pairs a CYZ_State status with CYZ_Info details. toString prints info
 * before status, even though status is declared first.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class CYZProject implements Serializable {
    /**
     * Either part may be null when the record omits it.
     */
    private CYZ_State status;
    private CYZ_Info info;

    @Override
    public String toString() {
        return "CYZProject{" +
                "info=" + info +
                ", status=" + status +
                '}';
    }

    public CYZ_Info getInfo() {
        return info;
    }

    public void setInfo(CYZ_Info info) {
        this.info = info;
    }

    public CYZ_State getStatus() {
        return status;
    }

    public void setStatus(CYZ_State status) {
        this.status = status;
    }
}
