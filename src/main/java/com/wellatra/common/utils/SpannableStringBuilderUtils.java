/*
 * Builds styled text for display. Each method wraps the whole string in a SpannableStringBuilder,
 * finds target substrings with indexOf, and attaches size, color, bold, typeface or click spans
 * over the ranges it finds. Single-target methods return null when the text or target is empty or
 * the target is missing, while the array and list methods skip missing targets and keep going. A
 * size or color of 0 means "do not set", so 0 can never be applied as a value. setSelectedTextBold
 * walks forward through the text and setTextColorBoldForAllSelectedText styles every occurrence;
 * the other methods style only first occurrences.
 */
package com.wellatra.common.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.wellatra.common.widget.CustomTypefaceSpan;

import java.util.List;

public class SpannableStringBuilderUtils {


	/**
	 * @param text       需要设置颜色的文字段
	 * @param selectText 需要设置颜色的文字
	 * @param color      需要允许文字颜色
	 * @return 设置颜色完成
	 */
	public static SpannableStringBuilder setColorSpanForText(String text, String selectText, int color) {
		// Example: text "Total 12.50" with selectText "12.50" gives start 6 and end 11, so the
		// color covers those five characters. EXCLUSIVE_INCLUSIVE lets text inserted right after
		// the range take the color too.
		if (ObjectUtils.isEmpty(text) || ObjectUtils.isEmpty(selectText)) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		int start = text.indexOf(selectText);
		int end = start + selectText.length();
		if (start < 0 || end < 0) {
			return null;
		}

		spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableStringBuilder;
	}

	/**
	 * @param text           需要设置颜色的文字段
	 * @param selectText     需要设置颜色的文字段的第一个文字
	 * @param textSize       （px） 文字大小
	 * @param boldText       需要加粗的文字段
	 * @param isBoldSelected 是否需要加粗文字段的第一个文字是否需要加粗
	 * @return 设置颜色完成
	 */
	public static SpannableStringBuilder setTextSizeSpanForText(String text, String selectText, int textSize, String
					boldText,
			boolean isBoldSelected) {
		if (ObjectUtils.isEmpty(text) || ObjectUtils.isEmpty(selectText)) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		int start = text.indexOf(selectText);
		int end = start + selectText.length();
		if (start < 0 || end < 0) {
			return null;
		}
		// textSize is in pixels, as AbsoluteSizeSpan(int) reads it; 0 leaves the size unchanged.
		if (textSize != 0) {
			spannableStringBuilder.setSpan(new AbsoluteSizeSpan((textSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		// The bold range comes from its own search for boldText, independent of selectText, so it
		// may lie anywhere in text. boldText must be non-null when isBoldSelected is true, because
		// indexOf is called with it.
		if (isBoldSelected) {
			int selectStart = text.indexOf(boldText);
			int selectEnd = selectStart + boldText.length();
			if (selectStart >= 0 && selectEnd >= 0) {
				spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), selectStart, selectEnd, Spannable
						.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spannableStringBuilder;
	}

	/**
	 * @param text           需要设置颜色的文字段
	 * @param selectText     需要设置颜色的文字
	 * @param color          需要设置颜色
	 * @param isBoldSelected 是否需要加粗文字段的第一个文字是否需要加粗
	 * @return 设置颜色完成
	 */
	public static SpannableStringBuilder setTextColorSpanBoldForText(String text, String selectText, int color,
			String
					isBoldSelected) {
		if (ObjectUtils.isEmpty(text) || ObjectUtils.isEmpty(selectText)) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		int start = text.indexOf(selectText);
		int end = start + selectText.length();
		if (start < 0 || end < 0) {
			return null;
		}

		spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// This String names the substring to bold. Null or empty skips bolding, and a substring
		// not found in text is ignored without failing the call.
		if (!ObjectUtils.isEmpty(isBoldSelected)) {
			int selectStart = text.indexOf(isBoldSelected);
			int selectEnd = selectStart + isBoldSelected.length();
			if (selectStart >= 0 && selectEnd >= 0) {
				spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), selectStart, selectEnd, Spannable
						.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spannableStringBuilder;
	}


	/**
	 * @param text          需要设置颜色的文字段
	 * @param selectText    需要设置颜色的文字段的第一个文字
	 * @param textSize      （px） 文字大小
	 * @param color         需要允许文字颜色
	 * @param typeFaceStyle 文字字体
	 * @return 设置颜色完成
	 */
	public static SpannableStringBuilder setTextSizeAndColorAndTypeFaceSpanForText(String text, String selectText,
			int
					textSize, int color, Typeface typeFaceStyle) {
		if (ObjectUtils.isEmpty(text) || ObjectUtils.isEmpty(selectText)) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		int start = text.indexOf(selectText);
		int end = start + selectText.length();
		if (start < 0 || end < 0) {
			return null;
		}
		if (textSize != 0) {
			spannableStringBuilder.setSpan(new AbsoluteSizeSpan((textSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (color != 0) {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable
					.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// CustomTypefaceSpan receives the matched text along with the typeface; a null typeface
		// adds no span.
		if (typeFaceStyle != null) {

			spannableStringBuilder.setSpan(new CustomTypefaceSpan(selectText, typeFaceStyle), start, end, Spannable
					.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableStringBuilder;
	}

	public static SpannableStringBuilder setTextSizeAndColorSpanForText(String text, String[] selectText,
			Integer[] textSize,
			Integer[] color) {
		// Delegates with no typeface.
		return setTextSizeAndColorSpanForText(text, selectText, textSize, color, null);
	}

	/**
	 * @param text       需要设置颜色的文字段
	 * @param selectText 需要设置颜色的文字
	 * @param textSize   （px） 文字大小 每个字段选中需要设置的
	 * @return 设置颜色完成
	 */
	public static SpannableStringBuilder setTextSizeAndColorSpanForText(String text, String[] selectText,
			Integer[]
					textSize, Integer[] color, Typeface typeFaceStyle) {
		if (ObjectUtils.isEmpty(text) || ObjectUtils.isEmpty(selectText) || ObjectUtils.isEmpty(textSize) ||
				ObjectUtils.isEmpty(color)) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		// Each target is searched from the start of text, so listing the same string twice styles
		// the same first range twice. Example: text "A1B2" with targets {"1","2"} and sizes
		// {20,30} gives [1,2) 20px and [3,4) 30px.
		for (int i = 0; i < selectText.length; i++) {
			String s = selectText[i];
			int start = text.indexOf(s);
			int end = start + s.length();
			if (start < 0 || end < 0) {
				continue;
			}
			// Both stay 0, meaning no span, unless ObjectUtils.findDataByPosition accepts index i
			// for that array.
			int size = 0, textColor = 0;
			if (ObjectUtils.findDataByPosition(textSize, i)) {
				size = textSize[i];
			}
			if (ObjectUtils.findDataByPosition(color, i)) {
				textColor = color[i];
			}
			if (size != 0) {
				spannableStringBuilder.setSpan(new AbsoluteSizeSpan((size)), start, end, Spannable
						.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (textColor != 0) {
				spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable
						.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			if (typeFaceStyle != null) {
				spannableStringBuilder.setSpan(new CustomTypefaceSpan(s, typeFaceStyle), start, end, Spannable
						.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableStringBuilder;
	}

	/**
	 * @param text             需要设置颜色的文字段
	 * @param selectTextStr    需要设置颜色的文字
	 * @param textSize         （px） 文字大小
	 * @param textColor        文字颜色
	 * @param isNeedSelectBold 是否要加粗
	 * @return 设置颜色完成
	 */
	public static SpannableStringBuilder setTextSizeAndColorForText(String text, String selectTextStr, int textSize,
			int textColor, boolean isNeedSelectBold) {
		if (ObjectUtils.isEmpty(text) || ObjectUtils.isEmpty(selectTextStr)) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		int start = text.indexOf(selectTextStr);
		int end = start + selectTextStr.length();
		if (start < 0 || end < 0) {
			return null;
		}

		if (textSize != 0) {
			spannableStringBuilder.setSpan(new AbsoluteSizeSpan((textSize)), start, end, Spannable
					.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (textColor != 0) {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable
					.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// Bold here covers exactly the same range as the size and color, with no separate search.
		if (isNeedSelectBold) {
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable
					.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		return spannableStringBuilder;
	}

	/**
	 * 设置选中的文字加粗
	 *
	 * @param text
	 * @param selectTextArray
	 * @return
	 */
	public static SpannableStringBuilder setSelectedTextBold(String text, String... selectTextArray) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		// end holds the position after the previous match, so each target is searched only past
		// it, and repeated strings bold successive occurrences. Example: text "a-b-a" with ("a",
		// "a") bolds [0,1) then [4,5). A target that appears only before that point is skipped and
		// does not move end.
		int end = 0;
		for (int i = 0; i < selectTextArray.length; i++) {
			String s = selectTextArray[i];
			if (ObjectUtils.isEmpty(s)) {
				continue;
			}

			int start = text.indexOf(s, end);
			int selectEnd = start + s.length();
			if (start < 0 || selectEnd < 0) {
				continue;
			}
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, selectEnd,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			end = selectEnd;
		}

		return spannableStringBuilder;
	}

	/**
	 * @param text       需要设置颜色的文字段
	 * @param selectText 需要设置颜色的文字
	 * @param textSize   （px） 文字大小 每个字段选中需要设置的
	 * @return 设置颜色完成
	 */
	public static SpannableStringBuilder setTextSizeAndColorSpanBOLDForText(String text, String[] selectText,
			Integer[]
					textSize, Integer[] color) {
		if (ObjectUtils.isEmpty(text) || ObjectUtils.isEmpty(selectText) || ObjectUtils.isEmpty(textSize)
						|| ObjectUtils.isEmpty(color)) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		for (int i = 0; i < selectText.length; i++) {
			String s = selectText[i];
			int start = text.indexOf(s);
			int end = start + s.length();
			if (start < 0 || end < 0) {
				continue;
			}
			int size = 0, textColor = 0;
			if (ObjectUtils.findDataByPosition(textSize, i)) {
				size = textSize[i];
			}
			if (ObjectUtils.findDataByPosition(color, i)) {
				textColor = color[i];
			}
			if (size != 0) {
				// Size uses INCLUSIVE_INCLUSIVE here, so text inserted at either edge of the range
				// also takes the size.
				spannableStringBuilder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned
						.SPAN_INCLUSIVE_INCLUSIVE);
			}
			if (textColor != 0) {
				spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable
						.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// Bold depends on the color, not on a separate flag: an entry with color 0 gets
			// neither color nor bold.
			if (textColor != 0) {
				spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable
				.SPAN_EXCLUSIVE_INCLUSIVE);
			}

		}
		return spannableStringBuilder;
	}

	/**
	 * 设置选中的文字颜色和字体是加粗的
	 */
	public static SpannableStringBuilder setTextColorBoldForAllSelectedText(String text, String selectedStr, int
			selectedColor,
			boolean isBold) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		spannableStringBuilder = getSpannableStringBuilderSetStyle(spannableStringBuilder, text, selectedStr, 0,
				isBold, selectedColor);
		return spannableStringBuilder;
	}

	/**
	 * 选中的文字颜色和字体是加粗的对应调用方法
	 */
	private static SpannableStringBuilder getSpannableStringBuilderSetStyle(SpannableStringBuilder spannableStringBuilder
			, String text, String targetStr, int beginIndex, boolean isBold, int selectedColor) {
		// Recurses from the end of each match, so matches never overlap: for "aaa" and "aa", only
		// [0,2) is styled. The call chain grows one level deeper per occurrence.
		int start = text.indexOf(targetStr, beginIndex);
		if (start < 0) {
			return spannableStringBuilder;
		}

		int end = start + targetStr.length();

		if (isBold) {
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable
					.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (selectedColor != 0) {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(selectedColor), start, end, Spannable
					.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return getSpannableStringBuilderSetStyle(spannableStringBuilder, text, targetStr, end, isBold, selectedColor);
	}

	/**
	 * @param content        设置的文章段落
	 * @param selectedTextes 选中文字
	 * @param color          设置的选中文字颜色
	 * @param listener       设置点击事件
	 * @return
	 */
	public static SpannableStringBuilder setColorSpanForTextAndAddListener(String content, List<String> selectedTextes,
			int color, OnSelectedTextClickListener listener) {
		if (ObjectUtils.isEmpty(content) || ObjectUtils.isEmpty(selectedTextes)) {
		return null;
	}

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
		for (int i = 0; i < selectedTextes.size(); i++) {
			String s = selectedTextes.get(i);
			if (ObjectUtils.isEmpty(s)) {
				continue;
			}
			// Only the first occurrence of each string gets the color and click span; empty
			// strings are skipped above.
			int start = content.indexOf(s);
			int end = start + s.length();

			if (start < 0 || end < 0) {
				continue;
			}

			//设置颜色
			spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable
					.SPAN_EXCLUSIVE_INCLUSIVE);

			//设置点击事件
			addListener(spannableStringBuilder, start, end, s, listener);
		}
		return spannableStringBuilder;
	}

	/**
	 * @param spannableStringBuilder 文字段
	 * @param start                  选中文字开始位置
	 * @param end                    选中文字结束位置
	 * @param selectedText           选中文字
	 * @param onSelectedTextClickListener
	 */
	private static void addListener(SpannableStringBuilder spannableStringBuilder, int start, int end, final String
			selectedText,
			final OnSelectedTextClickListener onSelectedTextClickListener) {
		// The listener is checked for null at click time, so a null listener leaves ranges that do
		// nothing when clicked. Each span captures its own matched string and passes it back.
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (onSelectedTextClickListener != null) {
					onSelectedTextClickListener.onClick(selectedText);
				}
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Receives the exact target string whose range was clicked.
	 */
	public interface OnSelectedTextClickListener {
		void onClick(String selectedText);
	}

}
