/*
 * Reads the health-check record and speed-test flag from the fragment arguments, and lists the
 * result codes the health screens handle.
 */
package app.devices;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import app.db.HealthCheckRecord;

public class HealthStoreFragment extends BaseFragment {

  protected HealthCheckRecord healthCheckStore;
  protected boolean speedTest;

  /**
   * healthCodeList is a fixed-size view over this array: set writes through to it, while add or
   * remove throw UnsupportedOperationException.
   */
  private static final String[] healthCodeArray = { "201", "202", "204", "205", "401", "502" };
  public static final List<String> healthCodeList = Arrays.asList(healthCodeArray);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, both fields keep their defaults of null and false.
    if (getArguments() != null) {
      healthCheckStore = (HealthCheckRecord) getArguments().getSerializable("health_check_store");
      speedTest = getArguments().getBoolean("isSpeedTest");
    }
  }

}
