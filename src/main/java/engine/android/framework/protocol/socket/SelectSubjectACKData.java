/*
 * Answers a subject selection with the available editions, the default edition, chapter lists and
 * the checked parent chapter, each chapter linked upward by parentId.
 */
package engine.android.framework.protocol.socket;

import java.util.List;

public class SelectSubjectACKData {
    public List<SelectSubjectData.Material> allEditions2Subject;
    public SelectSubjectData.Material defaultEdition;
    public List<Chapter> chapters;
    public List<Chapter> parentChapters;
    public Chapter checkParentChapter;

    public static class Chapter {
        public int attrId;
        public String attrName;
        public int parentId;
    }
}
