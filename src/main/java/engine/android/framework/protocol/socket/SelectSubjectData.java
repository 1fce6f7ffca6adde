/*
 * Adds grade, user, the checked edition and the parent chapter to the SubjectListData fields.
 * chooseEdition carries the edition a user picks for a subject.
 */
package engine.android.framework.protocol.socket;

import engine.android.framework.protocol.http.SubjectListData;

public class SelectSubjectData extends SubjectListData {
    public int gradeId;
    public int userId;
    public String gradeName;
    public Material checkEditionVO;
    public SelectSubjectACKData.Chapter checkParentChapter;

    //只在第一个发送，其后都为null
    public ChooseEdition chooseEdition;

    public static class ChooseEdition {
        public Material edition;
        public int userId;
        public int subjectId;
    }

    /**
     * SelectSubjectACKData also uses Material for its edition list and its default edition.
     */
    public static class Material {
        public int editionId;
        public int editionChecked;
        public String editionName;
    }
}
