/*
 * Turns Java-style escape sequences back into the characters they stand for, in one left-to-right
 * pass. Plain characters are copied and the index is moved past each escape it uses.
 */
package mx.com.renveren.enserialhd.Extras;

public class UnescapeJavaString {

    /**
     * A null argument throws NullPointerException at str.length().
     */
    public static String unescapeJavaString(String str) {

        StringBuilder builder = new StringBuilder(str.length());

        for(int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            char next = '\\';
            if(c == '\\') {


                // A lone trailing backslash is treated as an escaped backslash, so it is kept as
                // one backslash.
                if(i == str.length() - 1) next = '\\';
                else
                {
                    next = str.charAt(i + 1);
                }

                // Secuencia octal de hasta tres digitos
                if(next >= '0' && next <= '7') {
                    String code = "" + next;
                    i++;
                    if(i < str.length() - 1 && str.charAt(i + 1) >= '0' && str.charAt(i + 1) <= '7') {
                        i++;
                        code += str.charAt(i);
                        if(i < str.length() - 1 && str.charAt(i + 1) >= '0' && str.charAt(i + 1) <= '7') {
                            i++;
                            code += str.charAt(i);
                        }
                    }
                    builder.append((char)Integer.parseInt(code, 8));
                    continue;
                }
                // The index still points at the backslash here; for a known letter, c becomes the
                // matching control or quote character.
                switch (next) {
                    case '\\':
                        c = '\\';
                        break;
                    case 'b':
                        c = '\b';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'n':
                        c = '\n';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case '\"':
                        c = '\"';
                        break;
                    case '\'':
                        c = '\'';
                        break;
                    case 'u':
                        if(i < str.length() - 5) {
                            builder.append(Character.toChars(Integer.parseInt("" + str.charAt(i + 2) + str.charAt(i + 3) + str.charAt(i + 4) + str.charAt(i + 5), 16)));
                            i = i + 5;
                        }
                        continue;
                }
                // Skips the escape letter, so only the translated c is appended.
                i++;

            }
            builder.append(c);
        }
        return builder.toString();
    }
}
