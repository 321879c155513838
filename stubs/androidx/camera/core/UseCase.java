// Stand-in for androidx.camera (CameraX, not served by the registries): what a camera provider binds to a lifecycle.
package androidx.camera.core;

public abstract class UseCase {
}
