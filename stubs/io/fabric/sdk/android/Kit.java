// Stand-in for Fabric (Kit): a service started through Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
