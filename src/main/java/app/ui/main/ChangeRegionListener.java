/*
 * Opens ChangeRegionActivity when a dialog button is pressed, using the activity held by the given
 * MainController; which button was pressed is ignored.
 */
package app.ui.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.soltato.goa.activities.ChangeRegionActivity;

public class ChangeRegionListener implements DialogInterface.OnClickListener {
  public final MainController controller;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    controller.activity.startActivity(new Intent(controller.activity, ChangeRegionActivity.class));
  }

  public ChangeRegionListener(MainController controller) {
    this.controller = controller;
  }
}
