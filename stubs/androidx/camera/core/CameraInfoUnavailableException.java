// Stand-in for androidx.camera (CameraX, not served by the registries): a camera's info could not be read.
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message) {
        super(message);
    }
}
