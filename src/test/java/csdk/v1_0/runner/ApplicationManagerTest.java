/*
 * Tests ApplicationManager through its shared singleton. Applications are registered with
 * TestApplication as their main class, and its id-prefixed properties steer its start and end. The
 * tests cover instance ids, singletons, messages, finishing all applications, failures that give
 * no running application, context deactivation when class loading fails, and bundle, image and
 * property lookups. The manager persists across tests, so every test uses ids of its own.
 */
package csdk.v1_0.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.core.IContext;
import csdk.v1_0.runner.application.RunnerApplication;

public class ApplicationManagerTest {

	/**
	 * The same instance serves every test, so registrations made here accumulate.
	 */
	private final ApplicationManager manager = ApplicationManager.getInstance();

	/**
	 * Each own key is set to "true" under "id.key", which TestApplication sees as a non-null
	 * property of that relative name.
	 */
	private static ApplicationRegistry register(String id, String... ownKeys) {
		ApplicationRegistry reg = new ApplicationRegistry(id);
		reg.setClassName(TestApplication.class.getName());
		for (String key : ownKeys) {
			reg.setProperty(id + "." + key, "true");
		}
		ApplicationManager.getInstance().addApplicationRegistry(reg);
		return reg;
	}

	private RunnerApplication run(String id) {
		return manager.runApplication(id, Charset.forName("UTF-8"));
	}

	private static TestApplication app(RunnerApplication running) {
		return (TestApplication) running.getApplication();
	}

	@Test
	public void runsInstancesAndHandsThemMessages() {
		register("plain");
		RunnerApplication first = run("plain");
		RunnerApplication second = run("plain");
		// Instance ids follow the form id_number, and each run gets a new number.
		assertTrue(first.getInstanceId().matches("plain_\\d+"));
		assertFalse(first.getInstanceId().equals(second.getInstanceId()));
		assertSame(second, manager.getRunningApp(second.getInstanceId()));
		assertTrue(app(first).started);
		assertTrue(app(first).context().isActive());

		register("single").setSingleton(true);
		// For a singleton, the second run returns the running instance instead of a new one.
		assertSame(run("single"), run("single"));

		IMessage message = new IMessage() {
		};
		assertTrue(manager.sendMessage(first.getInstanceId(), message, null));
		assertSame(message, app(first).received);
		// The test expects false for "plain_0", an id that no run here returned.
		assertFalse(manager.sendMessage("plain_0", message, null));
	}

	@Test
	public void finishAllKeepsTheApplicationsThatRefuseToEnd() {
		register("kept", "keep");
		register("ended");
		RunnerApplication kept = run("kept");
		RunnerApplication ended = run("ended");
		// "kept" refuses to end because its "keep" property makes canEndApplication false, so only
		// "ended" is ended and has its context deactivated.
		manager.finishAllApplications();
		assertSame(kept, manager.getRunningApp(kept.getInstanceId()));
		assertTrue(app(kept).context().isActive());
		assertNull(manager.getRunningApp(ended.getInstanceId()));
		assertFalse(app(ended).started);
		assertFalse(app(ended).context().isActive());
	}

	@Test
	public void failuresGiveNoRunningApplication() {
		register("failing", "fail.start");
		// The start throws because of "fail.start", so there is no running application and no
		// running instance of that type.
		assertNull(run("failing"));
		assertNull(manager.getRunningApplicationType("failing"));
		assertNull(run("unknown"));
		register("project").setRequiresProject(true);
		// An application that requires a project gets none here, so it does not run.
		assertNull(run("project"));
		try {
			// The id "failing" was registered above, so this second registration must throw.
			register("failing");
			throw new AssertionError("a duplicate id was accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("Id already registered.", e.getMessage());
		}
	}

	@Test
	public void aMainClassThatCannotBeLoadedLeavesNoActiveContext() {
		// The original factory is restored in the finally block so that later tests use it.
		final IContextFactory factory = manager.getContextFactory();
		final List<IContext> created = new ArrayList<IContext>();
		manager.setContextFactory(new IContextFactory() {
			@Override
			public Map<Class<? extends IContext>, IContext> createCSDKContexts(String applicationId,
					ApplicationRegistry registry, Properties properties) throws ApplicationException {
				// The wrapper delegates to the real factory and records every context it makes.
				Map<Class<? extends IContext>, IContext> contexts = factory.createCSDKContexts(applicationId, registry, properties);
				created.addAll(contexts.values());
				return contexts;
			}
		});
		try {
			register("missing").setClassName("csdk.v1_0.runner.Missing");
			assertNull(run("missing"));
			// The context was made before class loading failed, and the test expects it
			// deactivated.
			assertFalse(created.get(0).isActive());
		} finally {
			manager.setContextFactory(factory);
		}
	}

	@Test
	public void contextReadsBundleImagesAndProperties() {
		ApplicationRegistry reg = register("bundled");
		reg.setBundleRequired(true);
		reg.setProperty("bundled.blank", "  ");
		Locale locale = Locale.getDefault();
		// The default locale decides which bundle is read, so it is switched to pt_BR and restored
		// afterwards.
		Locale.setDefault(new Locale("pt", "BR"));
		try {
			IApplicationContext context = app(run("bundled")).context();
			// The argument fills the bundle pattern, giving "Ola, Ana!".
			assertEquals("Ola, Ana!", context.getString("greeting", "Ana"));
			// A key missing from the bundle comes back wrapped in <<< >>>, not as null.
			assertEquals("<<<missing>>>", context.getString("missing"));
			assertNotNull(context.getImageIcon(new String[] { "icon.png" }));
			assertNull(context.getImageIcon(new String[] { "none.png" }));
			// A blank value counts as null, just like an absent one.
			assertTrue(context.isPropertyNull("blank"));
			assertTrue(context.isPropertyNull("absent"));
		} finally {
			Locale.setDefault(locale);
		}
	}

}
