/*
 * Checks whether a string has the shape of one of four identity-number formats, and for two of
 * them also verifies a trailing check digit. isValidIdNumber tries each format in turn and accepts
 * the string if any one matches. The two shape-only checks use anchored regular expressions, while
 * the checksum checks capture the letter and digit groups and compute a weighted sum. Every check
 * returns false for null or empty input, and letters must be uppercase.
 */
package elearning.qsxt.utils.misc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdNumberValidator {
    /**
     * Holds a value for every uppercase letter, so the lookup in isLetterPrefixId cannot miss for
     * a letter the pattern has already matched.
     */
    private static Map<Character, Integer> charWeights= new HashMap<Character,Integer>();
    static{
        charWeights.put('A',10);
        charWeights.put('B',11);
        charWeights.put('C',12);
        charWeights.put('D',13);
        charWeights.put('E',14);
        charWeights.put('F',15);
        charWeights.put('G',16);
        charWeights.put('H',17);
        charWeights.put('I',34);
        charWeights.put('J',18);
        charWeights.put('K',19);
        charWeights.put('L',20);
        charWeights.put('M',21);
        charWeights.put('N',22);
        charWeights.put('O',35);
        charWeights.put('P',23);
        charWeights.put('Q',24);
        charWeights.put('R',25);
        charWeights.put('S',26);
        charWeights.put('T',27);
        charWeights.put('U',28);
        charWeights.put('V',29);
        charWeights.put('W',32);
        charWeights.put('X',30);
        charWeights.put('Y',31);
        charWeights.put('Z',33);
    }
    public static boolean isSevenDigitId(String num){
        if(!TextUtils.isEmpty(num) ){
            // Shape only: a leading 1, 5 or 7, six more digits, then one digit in parentheses,
            // such as "1234567(8)". No check digit is computed.
            String patternPassport = "^[157]\\d{6}\\(\\d\\)$";
            Matcher m = Pattern.compile(patternPassport).matcher(num);
            if(m.matches()){
                return true;
            }

        }
        return false;
    }
    //英文字符＋6位数字＋校验码
    public static boolean isCheckLetterId(String num){
        if(!TextUtils.isEmpty(num)){
            String checkLetterID = "^([A-Z])(\\d{6})\\((\\d|A)\\)$";
            Pattern p = Pattern.compile(checkLetterID);
            Matcher m = p.matcher(num);
            // The pattern is anchored at both ends, so find succeeds at most once and the loop
            // body runs once or not at all.
            while (m.find()) {
                // The letter counts as A=1 through Z=26 with weight 8, and the six digits take
                // weights 7 down to 2. For "A123456": 8 + 77 = 85, and 85 % 11 = 8, so
                // "A123456(3)" passes.
                int i = m.group(1).charAt(0) - 65 + 1;
                String s = m.group(2);
                char ch = m.group(3).charAt(0);
                char[] arrayChars = s.toCharArray();
                int sum = i * 8;
                int array_index = 0;
                for (int k = 7; k >= 2; k--) {
                    sum += (arrayChars[array_index++]-48) * k;
                }
                int mod = sum % 11;
                // Remainder 0 needs the check '0', remainders 1 and 10 both need 'A', and
                // remainders 2 to 9 need the digit 11 - mod, so a remainder of 8 needs 3.
                if ((mod == 0 && ch=='0') || (mod == 1 && ch == 'A')) {
                    return true;
                } else{
                    int check_code = 11 - mod;
                    if (check_code >1) {
                        if (check_code == (ch-48)) {
                            return true;
                        }
                    } else if (check_code == 1 && ch == 'A') {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //居民身份证
    public static boolean isResidentIdCard(String num) {
        if (!TextUtils.isEmpty(num)) {
            // Shape only: 18 digits, or 17 digits followed by an uppercase X. matches() requires
            // the whole string to fit one alternative, and no check digit is verified.
            String patternPassport = "^(\\d{18})|(\\d{17}X)$";
            Matcher m = Pattern.compile(patternPassport).matcher(num);
            if (m.matches()) {
                return true;
            }
        }
        return false;
    }

    //英文字符＋9位数字
    public static boolean isLetterPrefixId(String num) {
        if (!TextUtils.isEmpty(num)) {
            // The middle group must start with 1 or 2 and holds eight digits in total; the final
            // single digit is the check.
            String letterPrefixId = "^([A-Z])([12]\\d{7})(\\d)$";
            Pattern p = Pattern.compile(letterPrefixId);
            Matcher m = p.matcher(num);
            while (m.find()) {
                char ch = m.group(1).charAt(0);
                // Tens digit of the letter value plus nine times its units digit, then eight
                // digits weighted 8 down to 1. The last digit must equal (10 minus the sum mod 10) mod 10.
                // E.g. "A123456789": 1 + 120 = 121, so the check is 9.
                int i = charWeights.get(ch);
                String s = m.group(2);
                char[] arrayChars = s.toCharArray();
                int check_code = m.group(3).charAt(0) - 48 ;
                int sum=(i / 10) + (i % 10) * 9;
                int array_index = 0;
                for (int k = 8; k >= 1; k--) {
                    sum += (arrayChars[array_index++]-48)* k;
                }
                int mod= sum % 10 ;
                if((10-mod) % 10 == check_code){
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isValidIdNumber(String num){
        return isResidentIdCard(num) || isSevenDigitId(num) || isCheckLetterId(num) || isLetterPrefixId(num);
    }
}
