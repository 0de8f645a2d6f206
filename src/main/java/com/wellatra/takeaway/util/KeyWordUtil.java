/*
 * Colours every occurrence of a keyword inside a text by attaching a foreground colour span to
 * each match. Regex metacharacters are escaped first, so the keyword is matched as literal text.
 */
package com.wellatra.takeaway.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyWordUtil {
		
		public static SpannableString matcherSearchTitle(int color, String text, String keyWorld) {
			SpannableString s = new SpannableString(text);
			keyWorld = KeyWordUtil.escapeExprSpecialWord(keyWorld);
			// Both strings are escaped before the contains check, so the search is done on escaped
			// forms. An empty keyword skips highlighting.
			if (KeyWordUtil.escapeExprSpecialWord(text).contains(keyWorld) && !TextUtils.isEmpty(keyWorld)) {
				try {
					// Pattern errors are swallowed, so the text is then returned with whatever
					// spans were added before the failure.
					Pattern p = Pattern.compile(keyWorld);
					Matcher m = p.matcher(s);
					// Each non-overlapping match gets its own span: "a.b a.b" with keyword "a.b"
					// is coloured at 0–3 and 4–7, and "axb" is not matched.
					while (m.find()) {
						int start = m.start();
						int end = m.end();		
							s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
				}
			}
			return s;
		}
		/**  
		 * 将下列字符转义<br/>  
		 * 替换前 ：   \   $   (   )   *   +   .   [   ]   ?   ^   {   }   |  
		 * 替换后 ：   \\  \$  \(  \)  \*  \+  \.  \[  \]  \?  \^  \{  \}  \|  
		 *  
		 * @param keyword 待转义的字符串
		 */
		public static String escapeExprSpecialWord(String keyword) {
		    if (!TextUtils.isEmpty(keyword)) {
		        // Backslash must come first. If it were handled later, it would double the
		        // backslashes already inserted for the other characters. Example: "a+b" becomes
		        // "a\+b".
		        String[] fbsArr = { "\\", "$", "(", ")", "*", "+", ".", "[", "]",
					"?", "^", "{", "}", "|" };
		        for (String key : fbsArr) {
		            if (keyword.contains(key)) {
		                keyword = keyword.replace(key, "\\" + key);
		            }
		        }
		    }
		    // Null or empty input is returned unchanged.
		    return keyword;
		}
}
