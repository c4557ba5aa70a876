// Stand-in for the camera frame type SubjectSegmenter.segmentFrame takes; the app only uses still
// images (app.vision.InputImage), so it carries nothing.
package media;

public class ImageFrame {
}
