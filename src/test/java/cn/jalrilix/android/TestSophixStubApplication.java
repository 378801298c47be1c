package cn.jalrilix.android;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the real application under Robolectric: an installed app is signed (Main2Activity reads its
 * certificate) and the runtime sets http.agent (VolleyRequestUtil builds the User-Agent from it). Robolectric picks
 * this class by its name; onCreate then runs the real App.
 */
public class TestSophixStubApplication extends SophixStubApplication {

    private static final String DEBUG_CERTIFICATE = "MIICDzCCAXigAwIBAgIJAJKE1Pa7MdwHMA0GCSqGSIb3DQEBCwUAMDcxCzAJBgNVBAYTAlVTMRAwDgYDVQQKEwdBbmRyb2lkMRYwFAYDVQQDEw1BbmRyb2lkIERlYnVnMCAXDTI2MTIxMTAyMTIxMloYDzIxMjYxMTE3MDIxMjEyWjA3MQswCQYDVQQGEwJVUzEQMA4GA1UEChMHQW5kcm9pZDEWMBQGA1UEAxMNQW5kcm9pZCBEZWJ1ZzCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAkcEdWOpKdIryLrendAaZq2ynJ8lhtL1R5kxVZWlsu3OuMvWS5FrPmLqtAb5V20626jqdaRHA4AScN7U08DZGs7HNnM9Q2enbYNbBV+GkO21ZdTOLhRdzaEhV2VOzgLlFGxZxzpz+/QxQY0Ygy9OWY44hbYNKxvVaPwjuu/U76WECAwEAAaMhMB8wHQYDVR0OBBYEFKvbeUt7tQ4I42AyrrMI9eg0R5kSMA0GCSqGSIb3DQEBCwUAA4GBAE/DKNNAoPZdE1VFQMV2rf7Z661xoksEJ/yUgKfKe90tdlRKz0nHbHxmHM6FEECisW9ovW3JMEWmaZJK7QUh3rso0o3m798Bq2GwHYnEdd+vglailJAgalLGRjbODYoOVfnQXLPBkxBJ1MQsvqxUFwjCKaJDUMBouvK8u2dOiyQD";

    @Override
    public void onCreate() {
        // Set before super.onCreate so the real App already sees it during its own start-up.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
        // The mutable record is the one later package-info lookups return, so the signature set
        // here is what the app reads.
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        // The certificate text is decoded with Base64.DEFAULT into the package's only signature.
        info.signatures = new Signature[]{new Signature(Base64.decode(DEBUG_CERTIFICATE, Base64.DEFAULT))};
        // Runs last, once both the agent and the signature are in place.
        super.onCreate();
    }
}
