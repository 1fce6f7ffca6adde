package engine.android.framework.protocol.http;

import java.util.List;

/**
 * Holds one subject with its checked flag, best and average scores, the top user's image, and the
 * skills beneath it, each linked by parentId.
 */
public class SubjectListData {
    public int subjectId;
    public String subjectName;
    public int subChecked;
    public float bestScore;
    public float averageScore;
    public String bestUserImgPath;
    public List<SkillData> skillsList;

    public static class SkillData {
        public int skillsId;
        public String skillsName;
        public int parentId;
        public int skChecked;
    }
}
