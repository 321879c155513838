// Stand-in for androidx.camera (CameraX, not served by the registries): the preview use case; the stand-in shows no frames.
package androidx.camera.core;

public final class Preview extends UseCase {
    /** where the preview's frames go (a PreviewView) */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
