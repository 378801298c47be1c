/*
 * Plain holder for a columnist's email, company and job title. Each getter and setter returns or
 * stores its value unchanged.
 */
package cn.jalrilix.android.bean;

/*
 * 专栏作者
 * */
public class Columnist {
    private String email;
    private String company;
    private String job;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
