/*
 * Converts between single letters and their 1-based alphabet positions, and maps 1 to 9 onto
 * Chinese numeral characters.
 */
package elearning.qsxt.utils.util;

public class LetterNumeralUtil {
    public static int letterToNumeral(String letter){
         // Only the first character is read, so an empty string throws; any char code below 97 is
         // treated as uppercase.
         int temp = letter.charAt(0);
        if (temp >= 97){// 小写字母
            // 'a' is 97, so 97 - 96 = 1; likewise 'A' is 65, and 65 - 64 = 1.
            temp = temp - 96;
        }else {// 大写字母
            temp = temp - 64;
        }
        return temp;
    }

    /**
     * Reverses letterToNumeral: 1 gives "a" when lowercase is requested and "A" otherwise, with no
     * range check.
     */
    public static String numeralToLetter(int temp, boolean isLowerCases){
        char letter;
        if (isLowerCases){
            letter = (char) (temp + 96);
        }else {
            letter = (char) (temp + 64);
        }
        return String.valueOf(letter);
    }
    public static String numeralToCHLetter(int temp){
        String letter;
        switch (temp){
            case 1:
                letter = "一";
                break;
            case 2:
                letter = "二";
                break;
            case 3:
                letter = "三";
                break;
            case 4:
                letter = "四";
                break;
            case 5:
                letter = "五";
                break;
            case 6:
                letter = "六";
                break;
            case 7:
                letter = "七";
                break;
            case 8:
                letter = "八";
                break;
            case 9:
                letter = "九";
                break;
            // Any number outside 1 to 9, including 0 and 10, yields an empty string.
            default:
                letter ="";
                break;
        }
        return letter;
    }

}
