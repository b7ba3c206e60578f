/*
 * Robolectric tests of the ML module initializers. Each initializer picks a context for a named
 * module through a loader strategy and then builds a delegate from a creator class.
 * announceLocalModule makes a module local by writing an integer under its name into the app's
 * manifest meta-data through the package manager's stored package info. The tests cover the state
 * reported with no module and with a local module, each predefined loader, a remote context whose
 * delegate creation throws, the version checker without HMS, and ObjectsHelper's string form.
 */
package com.mitetra.android.videome.ml;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlsdk.common.availability.MlVersionChecker;
import com.huawei.hms.mlsdk.common.util.ObjectsHelper;
import com.huawei.hms.mlsdk.initializer.ModuleInitializer;
import com.huawei.hms.mlsdk.initializer.icr.IcrModuleInitializer;
import com.huawei.hms.mlsdk.initializer.loader.ModuleLoader;
import com.huawei.hms.mlsdk.initializer.object.ObjectModuleInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ModuleInitializerTest {

    /**
     * Serves both as the target of attach and as the module context expected whenever a local
     * module wins.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void announceLocalModule(String moduleName, int version) {
        // getInternalMutablePackageInfo returns the stored object itself, so edits made here are
        // seen by later package-manager lookups within the same test.
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Meta-data is null until the first entry, so the bundle is created once and later calls
        // add keys to it.
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putInt(moduleName, version);
    }

    @Test
    public void withoutAnyModuleTheDelegateIsNullAndTheLoadErrorIsReported() {
        ObjectModuleInitializer initializer = ObjectModuleInitializer.getInstance();
        initializer.attach(app);
        assertFalse(initializer.isLocalAvailable());
        assertNull(initializer.getDelegate());
        assertFalse(initializer.isDelegateAvailable());
        // With nothing to load, the failure is kept as a bundle carrying an errcode key rather
        // than thrown from attach.
        Bundle bundle = initializer.getLoadExceptionBundle();
        assertNotNull(bundle);
        assertTrue(bundle.containsKey("errcode"));
    }

    @Test
    public void aLocalModuleLoadsTheAppContextAndCreatesTheDelegate() {
        // Announced before attach, so attach finds the icr module locally and uses the application
        // itself as module context.
        announceLocalModule("huawei_module_mlkit_icr", 3);
        IcrModuleInitializer initializer = IcrModuleInitializer.getInstance();
        initializer.attach(app);
        assertTrue(initializer.isLocalAvailable());
        assertSame(app, initializer.getModuleContext());
        IInterface delegate = initializer.getDelegate();
        // The delegate is the very object held in the icr Creator's static DELEGATE, so that
        // creator class is found on the app's own class path.
        assertSame(com.huawei.hms.mlkit.icr.Creator.DELEGATE, delegate);
        assertNull(initializer.getLoadExceptionBundle());
    }

    @Test
    public void remoteOnlyFindsNothingWhileFallbackFallsBackToTheLocalModule() {
        announceLocalModule("some_module", 1);
        // With some_module local, REMOTE_ONLY yields null while FALLBACK and LOCAL_ONLY yield the
        // app; DEFAULT_LOADER gives null for a module never announced.
        assertNull(ModuleInitializer.REMOTE_ONLY.loadModuleContext(app, "some_module"));
        assertSame(app, ModuleInitializer.FALLBACK.loadModuleContext(app, "some_module"));
        assertSame(app, ModuleInitializer.LOCAL_ONLY.loadModuleContext(app, "some_module"));
        assertNull(ModuleInitializer.DEFAULT_LOADER.loadModuleContext(app, "other_module"));
    }

    /** A remote context whose creator fails is replaced by the local one, when one exists. */
    @Test
    public void aFailingRemoteCreatorSwitchesToTheLocalContext() {
        announceLocalModule("test_module", 1);
        // A wrapper distinct from app, so assertSame can tell which context won.
        final Context remote = new android.content.ContextWrapper(app);
        ModuleInitializer initializer = new ModuleInitializer() {
            @Override
            protected IInterface createDelegate(IBinder iBinder) {
                throw new IllegalStateException("no delegate");
            }

            @Override
            protected String getModuleName() {
                return "test_module";
            }

            @Override
            protected String getCreatorClassName() {
                return com.huawei.hms.mlkit.icr.Creator.class.getName();
            }

            @Override
            protected ModuleLoader getLoaderStrategy() {
                // This strategy ignores both arguments and always returns the remote wrapper.
                return (context, moduleName) -> remote;
            }
        };
        initializer.attach(app);
        // The creator does not come from an HMS class loader, so a local module wins at once.
        assertSame(app, initializer.getModuleContext());
        // The delegate stays null because createDelegate throws; attach absorbs the exception
        // instead of passing it to the test.
        assertNull(initializer.getDelegate());
    }

    @Test
    public void theVersionCheckerAnswersFalseWithoutHmsAndNeverPrompts() {
        MlVersionChecker checker = MlVersionChecker.getInstance();
        // The checker and the initializer are both attached to the test app before checking.
        checker.attachContext(app);
        ObjectModuleInitializer initializer = ObjectModuleInitializer.getInstance();
        initializer.attach(app);
        // False both before and after refresh, with no HMS core present in the test environment.
        assertFalse(checker.checkAvailable(app, initializer));
        checker.refresh(app, initializer);
        assertFalse(checker.checkAvailable(app, initializer));
    }

    @Test
    public void objectsHelperGivesTheDocumentedForm() {
        Object foo = new Object();
        // Format is the class name followed by name=value pairs in braces. Each non-null value is
        // wrapped in its own braces, and null is written bare. A repeated name replaces the
        // earlier value in place, so in the third case w stays first and ends as {5}.
        assertEquals("java.lang.Object{w={3},h=null}", ObjectsHelper.of(foo).add("w", 3).add("h", null).toString());
        assertEquals("java.lang.Object{}", ObjectsHelper.of(foo).toString());
        assertEquals("java.lang.Object{w={5},h={1}}", ObjectsHelper.of(foo).add("w", 3).add("h", 1).add("w", 5).toString());
        // Equal arguments give equal hashes on separate calls.
        assertEquals(ObjectsHelper.hashCode(1, "a"), ObjectsHelper.hashCode(1, "a"));
    }
}
