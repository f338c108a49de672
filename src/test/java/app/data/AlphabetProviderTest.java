/*
 * Checks that AlphabetProvider gives index 0 a list of 32 letters, from A through Ż, whose ids
 * match their positions, and gives index 1 an empty list.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.learn.language.dto.HangulDTO;

import org.junit.Test;

import java.util.ArrayList;

public class AlphabetProviderTest {

    @Test
    public void onlyThePolishAlphabetHasLetters() {
        ArrayList<HangulDTO> letters = new AlphabetProvider().getAlphabet(0);
        assertEquals(32, letters.size());
        for (int i = 0; i < letters.size(); i++) {
            assertEquals(i, letters.get(i).id);
        }
        assertEquals("A", letters.get(0).letter);
        assertEquals("I", letters.get(11).letter);
        assertEquals("Ż", letters.get(31).letter);
        assertTrue(new AlphabetProvider().getAlphabet(1).isEmpty());
    }
}
