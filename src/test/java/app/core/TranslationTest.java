/*
 * Plain JUnit tests, without Robolectric, of AppUtils' by-name field lookup on DetailDTO and of
 * its search by id.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.learn.language.dto.DetailDTO;

import org.junit.Test;

import java.util.ArrayList;

public class TranslationTest {

    private static DetailDTO word(int id, String english) {
        DetailDTO dto = new DetailDTO();
        dto.id = id;
        dto.english = english;
        return dto;
    }

    @Test
    public void polishSectionReadsPolish1UnlessUsingTheBaseField() {
        DetailDTO dto = word(1, "good morning");
        dto.polish = " dzień dobry ";
        dto.polish1 = "dzień dobry!";
        // By default the polish section reads polish1 as stored. With the flag true it reads
        // polish and trims the spaces around it. An unknown section such as german falls back to
        // the English text.
        assertEquals("dzień dobry!", AppUtils.getTranslation("polish", dto, false));
        assertEquals("dzień dobry", AppUtils.getTranslation("polish", dto, true));
        assertEquals("good morning", AppUtils.getTranslation("german", dto, false));
    }

    @Test
    public void aNullFieldGivesEmptyText() {
        // polish is null here, and the lookup gives empty text, not null and not the English
        // passed in.
        assertEquals("", AppUtils.getFieldValue("polish", "good morning", word(1, "good morning")));
    }

    @Test
    public void indexOfIdFindsThePositionOrMinusOne() {
        ArrayList<DetailDTO> list = new ArrayList<>();
        list.add(word(7, "one"));
        list.add(word(8, "two"));
        list.add(word(9, "three"));
        assertEquals(1, AppUtils.indexOfId(list, 8));
        assertEquals(-1, AppUtils.indexOfId(list, 5));
    }
}
