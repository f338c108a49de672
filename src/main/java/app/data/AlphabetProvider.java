/*
 * Supplies an alphabet chosen by language index. Index 0 returns 32 Polish letters, and any other
 * index returns an empty list. Each call builds a new list, so changes a caller makes do not
 * affect later calls.
 */
package app.data;

import com.learn.language.dto.HangulDTO;

import java.util.ArrayList;

public class AlphabetProvider {

    /**
     * Each entry holds a number equal to its list position (0 to 31), the capital letter, its
     * letter name and an ASCII key. In the key, a letter with a diacritic repeats its base letter,
     * so "Ą" is "aa", "Ź" is "zz" and "Ż" is "zzz".
     */
    private ArrayList<HangulDTO> buildAlphabet() {
        ArrayList<HangulDTO> alphabet = new ArrayList<>();

        // Polish alphabet letters
        alphabet.add(new HangulDTO(0, "A" ,"a", "a"));
        alphabet.add(new HangulDTO(1, "Ą" ,"ą", "aa"));
        alphabet.add(new HangulDTO(2, "B" ,"be", "b"));
        alphabet.add(new HangulDTO(3, "C" ,"ce", "c"));
        alphabet.add(new HangulDTO(4, "Ć" ,"cie", "cc"));
        alphabet.add(new HangulDTO(5, "D" ,"de", "d"));
        alphabet.add(new HangulDTO(6, "E" ,"e", "e"));
        alphabet.add(new HangulDTO(7, "Ę" ,"ę", "ee"));
        alphabet.add(new HangulDTO(8, "F" ,"ef", "f"));
        alphabet.add(new HangulDTO(9, "G" ,"gie", "g"));
        alphabet.add(new HangulDTO(10, "H" ,"ha", "h"));
        alphabet.add(new HangulDTO(11, "I" ,"i", "i"));
        alphabet.add(new HangulDTO(12, "J" ,"jot", "j"));
        alphabet.add(new HangulDTO(13, "K" ,"ka", "k"));
        alphabet.add(new HangulDTO(14, "L" ,"el", "l"));
        alphabet.add(new HangulDTO(15, "Ł" ,"eł", "ll"));
        alphabet.add(new HangulDTO(16, "M" ,"em", "m"));
        alphabet.add(new HangulDTO(17, "N" ,"en", "n"));
        alphabet.add(new HangulDTO(18, "Ń" ,"eń", "nn"));
        alphabet.add(new HangulDTO(19, "O" ,"o", "o"));
        alphabet.add(new HangulDTO(20, "Ó" ,"ó", "oo"));
        alphabet.add(new HangulDTO(21, "P" ,"pe", "p"));
        // Q, V and X are not in the list, so the numbering goes straight from P (21) to R (22).
        alphabet.add(new HangulDTO(22, "R" ,"er", "r"));
        alphabet.add(new HangulDTO(23, "S" ,"es", "s"));
        alphabet.add(new HangulDTO(24, "Ś" ,"eś", "ss"));
        alphabet.add(new HangulDTO(25, "T" ,"te", "t"));
        alphabet.add(new HangulDTO(26, "U" ,"u", "u"));
        alphabet.add(new HangulDTO(27, "W" ,"wu", "w"));
        alphabet.add(new HangulDTO(28, "Y" ,"y igrek", "y"));
        alphabet.add(new HangulDTO(29, "Z" ,"zet", "z"));
        alphabet.add(new HangulDTO(30, "Ź" ,"ziet", "zz"));
        alphabet.add(new HangulDTO(31, "Ż" ,"żet", "zzz"));

        return alphabet;
    }

    public ArrayList<HangulDTO> getAlphabet(int languageIndex) {
        ArrayList<HangulDTO> alphabet;
        switch (languageIndex) {
            case 0 :
                alphabet = buildAlphabet();
                break;
            // An unsupported index gives an empty list rather than null, so callers can iterate
            // the result without a null check.
            default:
                alphabet = new ArrayList<>();
        }


        return alphabet;
    }

}
