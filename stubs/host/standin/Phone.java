// Stand-in for the phone (the start): runs PhoneRun, the app's launcher screen under Robolectric,
// through JUnit, and exits non-zero when the run fails.
package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Phone {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(PhoneRun.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
