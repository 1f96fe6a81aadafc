/*
 * Tests Runner.main end to end. It writes an applications file with an application's keys to a
 * temporary folder, runs main on it, then checks the registry fields parsed from those keys and
 * that the application started with an extra key readable as a context property.
 */
package csdk.v1_0.runner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import csdk.v1_0.runner.application.RunnerApplication;

public class RunnerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainRegistersAndRunsTheApplication() throws IOException {
		File lib = folder.newFolder("lib");
		Properties props = new Properties();
		props.setProperty("started.class.name", TestApplication.class.getName());
		props.setProperty("started.name", "Started");
		props.setProperty("started.version.number", "1.2.3");
		props.setProperty("started.author.name", "Ana");
		props.setProperty("started.singleton", "true");
		props.setProperty("started.file.types", "TEXT, IMAGE");
		// The classpath holds one folder, so it gives exactly one URL.
		props.setProperty("started.classpath", lib.getPath());
		// Not one of the registry fields, yet it is copied into the registry as "started.color"
		// and read back as "color".
		props.setProperty("started.color", "blue");
		File file = folder.newFile("apps.properties");
		OutputStream out = new FileOutputStream(file);
		// Properties.store writes the key=value lines that main loads.
		props.store(out, null);
		out.close();

		// The application starts, so main returns without calling System.exit, which would stop
		// the test JVM.
		Runner.main(new String[] { file.getPath(), "started" });

		ApplicationManager manager = ApplicationManager.getInstance();
		ApplicationRegistry reg = manager.getApplicationRegistry("started");
		assertEquals("Started", reg.getApplicationName());
		assertEquals("1.2.3", reg.getVersion());
		assertEquals("Ana", reg.getAuthor());
		assertTrue(reg.isSingleton());
		// The blank after the comma is dropped by the split.
		assertArrayEquals(new String[] { "TEXT", "IMAGE" }, reg.getFileTypes());
		// Each entry becomes the URL of its file.
		assertEquals(lib.toURI().toURL(), reg.getClasspath().get(0));
		RunnerApplication running = manager.getRunningApplicationType("started");
		TestApplication app = (TestApplication) running.getApplication();
		assertTrue(app.started);
		assertEquals("blue", app.context().getProperty("color"));
	}

}
