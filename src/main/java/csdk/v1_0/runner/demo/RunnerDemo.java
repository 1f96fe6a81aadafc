/*
 * Builds a launcher window from the ApplicationManager singleton: each registered application
 * other than this one gets a button showing its name and icon, and clicking it starts that
 * application with this application's charset.
 */
package csdk.v1_0.runner.demo;

import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.helper.AbstractCSDKWindowApplication;
import csdk.v1_0.runner.ApplicationManager;
import csdk.v1_0.runner.ApplicationRegistry;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class RunnerDemo extends AbstractCSDKWindowApplication {

	public RunnerDemo(ICSDKEnvironment environment) {
		super(environment);
	}

	@Override
	protected void applicationStarted(JFrame frame) {
		final ApplicationManager appManager = ApplicationManager.getInstance();
		Set<String> appIds = appManager.getAllAplicationsIds();
		// Zero rows and two columns let the grid grow downward, two buttons per row.
		frame.setLayout(new GridLayout(0, 2));
		for (final String appId : appIds) {
			// Skipping its own id keeps the launcher from listing itself.
			if (appId.equals(getApplicationId())) {
				continue;
			}
			ApplicationRegistry reg = appManager.getApplicationRegistry(appId);
			String name = reg.getApplicationName();
			ImageIcon icon = reg.getApplicationIcon();
			JButton btn = new JButton(name, icon);
			btn.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn.setHorizontalTextPosition(SwingConstants.CENTER);
			btn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Each loop iteration captures its own final appId, so every listener starts
					// the application its button was built for.
					appManager.runApplication(appId, getCharset());
				}
			});
			frame.add(btn);
		}
		frame.pack();
	}

	@Override
	protected void applicationEnded() {
	}

}
