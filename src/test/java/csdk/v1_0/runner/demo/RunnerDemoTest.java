/*
 * Tests RunnerDemo as a launcher. It registers the launcher and two TestApplication entries, runs
 * the launcher, and finds its visible frame by title. It then checks that the frame has one button
 * for every other registered application, labelled with its name, and that clicking the first
 * one's button starts it.
 */
package csdk.v1_0.runner.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

import csdk.v1_0.runner.ApplicationManager;
import csdk.v1_0.runner.ApplicationRegistry;
import csdk.v1_0.runner.TestApplication;
import csdk.v1_0.runner.application.RunnerApplication;

public class RunnerDemoTest {

	private static void register(String id, String className) {
		ApplicationRegistry reg = new ApplicationRegistry(id);
		reg.setClassName(className);
		// The name is the button text and, for the launcher, the frame title that the search below
		// matches.
		reg.setApplicationName(id + " name");
		ApplicationManager.getInstance().addApplicationRegistry(reg);
	}

	@Test
	public void launcherStartsTheOtherApplications() {
		ApplicationManager manager = ApplicationManager.getInstance();
		register("launcher", RunnerDemo.class.getName());
		register("first", TestApplication.class.getName());
		register("second", TestApplication.class.getName());
		RunnerApplication demo = manager.runApplication("launcher", Charset.forName("UTF-8"));
		assertNotNull(demo);

		Component[] components = null;
		// Frame.getFrames also lists frames that other tests made, so the search filters on being
		// visible and on the launcher's title.
		for (Frame frame : Frame.getFrames()) {
			if (frame.isVisible() && "launcher name".equals(frame.getTitle())) {
				components = ((JFrame) frame).getContentPane().getComponents();
			}
		}
		// Registrations from other tests in the shared manager count too, so only the launcher
		// itself is left out.
		assertEquals(manager.getAllAplicationsIds().size() - 1, components.length);
		Map<String, JButton> buttons = new HashMap<String, JButton>();
		for (Component c : components) {
			// Buttons are keyed by their text, the application name.
			buttons.put(((JButton) c).getText(), (JButton) c);
		}
		assertFalse(buttons.containsKey("launcher name"));
		assertTrue(buttons.containsKey("second name"));
		assertNull(manager.getRunningApplicationType("first"));
		// Before the click "first" has no running instance; doClick starts it.
		buttons.get("first name").doClick();
		assertNotNull(manager.getRunningApplicationType("first"));
		// Ends the launcher, which disposes its window.
		demo.finishApplication();
	}

}
