// Stand-in for ML Kit's subject segmenter component (the provider registered for SubjectSegmenter):
// create makes a segmenter for the options, here the offline BorderSubjectSegmenter.
package provider;

import app.segmentation.SegmenterOptions;
import app.segmentation.SubjectSegmenter;

public class SegmenterProvider {
    public SubjectSegmenter create(SegmenterOptions options) {
        return new BorderSubjectSegmenter(options);
    }
}
