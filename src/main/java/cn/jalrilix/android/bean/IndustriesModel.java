/*
 * Wraps a response of an int code and a DataBean, whose list holds IndustriesBean entries of an
 * int id and a name. Readers go through getData().getIndustries() and must null-check each step,
 * since nothing here fills them by default.
 */
package cn.jalrilix.android.bean;

import java.util.List;

public class IndustriesModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<IndustriesBean> industries;

        public List<IndustriesBean> getIndustries() {
            return industries;
        }

        public void setIndustries(List<IndustriesBean> industries) {
            this.industries = industries;
        }

        public static class IndustriesBean {
            private int industry_id;
            private String name;

            /**
             * The only constructor takes both the id and the name, so this nested class has no
             * no-arg constructor.
             */
            public IndustriesBean(int industry_id, String name) {
                this.industry_id = industry_id;
                this.name = name;
            }

            public int getIndustry_id() {
                return industry_id;
            }

            public void setIndustry_id(int industry_id) {
                this.industry_id = industry_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
