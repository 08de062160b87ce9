/*
 * Checks the licence calls' failure codes: a missing licence file gives CV_E_FILE_NOT_FOUND, a
 * file that exists but is not a licence (the model) gives CV_E_INVALID_AUTH, and a private licence
 * from a local server gives CV_E_ONLINE_AUTH_INVALID. It also checks that each code has a non-null
 * message equal to the one CvFaceException builds from it.
 */
package com.sensetime.faceapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CvFaceLicenseTest {

    @Test
    public void licenceFileAndServerAreRefusedWithTheirMessages() {
        assertEquals(CvResult.CV_E_FILE_NOT_FOUND,
                CvFaceLicense.initPublicLicense("target/no-such.lic", "target"));
        assertEquals(CvResult.CV_E_INVALID_AUTH,
                CvFaceLicense.initPublicLicense(TestImages.MODEL, "target"));
        assertEquals(CvResult.CV_E_ONLINE_AUTH_INVALID,
                CvFaceLicense.initPrivateLicense("localhost", 8000, "target"));

        for (int code : new int[] {CvResult.CV_E_FILE_NOT_FOUND, CvResult.CV_E_INVALID_AUTH,
                CvResult.CV_E_ONLINE_AUTH_INVALID}) {
            assertNotNull(CvResult.getErrorInfo(code));
            assertEquals(CvResult.getErrorInfo(code), new CvFaceException(code).getMessage());
        }
    }
}
