// Stands in for LensFacing of the face detector library (husaynhakeem.io.facedetector),
// which no registry serves. A small replacement written from the app's calls.
package husaynhakeem.io.facedetector;

public enum LensFacing {
    FRONT, BACK
}
