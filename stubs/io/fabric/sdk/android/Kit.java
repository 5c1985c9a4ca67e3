// Stand-in for the common supertype of Fabric kits (Crashlytics, Answers), so the Fabric builder
// can take them as varargs. Nothing to implement: the stand-in kits only log.
package io.fabric.sdk.android;

public abstract class Kit {
    protected Kit() {
    }
}
