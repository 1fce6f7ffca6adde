// Stand-in: part of the game-server stand-in (see GameServer). Reads the small question bank, the
// textbook editions and the chapters from questions.json in this folder.
package standin.game;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The stand-in's data: editions, chapters (parentId 0 = unit, else a skill under that unit) and
 * questions, each with its right answer ("B", or "AC" for a multiple choice).
 */
final class Bank {

    static final String FILE = "questions.json";

    static final class Edition {
        int editionId;
        String editionName;
    }

    static final class Chapter {
        int attrId;
        String attrName;
        int parentId;
    }

    static final class Option {
        String opCode;
        String content;
    }

    static final class Question {
        int id;
        int subjectId;
        String subject;
        int knId;
        int type;
        String stem;
        String answer;
        List<Option> options;
    }

    List<Edition> editions;
    List<Chapter> chapters;
    List<Question> questions;

    /**
     * From the class path (next to this class), else from stubs/standin/game under the working
     * directory (a run from the project folder).
     */
    static Bank load() throws IOException {
        InputStream in = Bank.class.getResourceAsStream(FILE);
        if (in == null) {
            in = new FileInputStream(new File("stubs/standin/game", FILE));
        }

        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Bank.class);
        }
    }

    Edition edition(int editionId) {
        for (Edition e : editions) {
            if (e.editionId == editionId) return e;
        }

        return null;
    }

    /**
     * Questions of the subject on the chosen skills first, then the subject's others, then any
     * other, each group shuffled.
     */
    List<Question> pick(int subjectId, Collection<Integer> skills, int count, Random random) {
        List<Question> best = new ArrayList<Question>();
        List<Question> subject = new ArrayList<Question>();
        List<Question> other = new ArrayList<Question>();
        for (Question q : questions) {
            if (q.subjectId != subjectId) {
                other.add(q);
            } else if (skills.contains(q.knId)) {
                best.add(q);
            } else {
                subject.add(q);
            }
        }

        List<Question> list = new ArrayList<Question>();
        for (List<Question> group : Arrays.asList(best, subject, other)) {
            Collections.shuffle(group, random);
            list.addAll(group);
        }

        return list.subList(0, Math.min(count, list.size()));
    }

    /**
     * Whether a chosen answer ("CA") is the right one ("AC"): the same option codes in any order.
     */
    static boolean same(String answer, String right) {
        if (answer == null || right == null) return false;
        char[] a = answer.toCharArray();
        char[] b = right.toCharArray();
        Arrays.sort(a);
        Arrays.sort(b);
        return Arrays.equals(a, b);
    }
}
