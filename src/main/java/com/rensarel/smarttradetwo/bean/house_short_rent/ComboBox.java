/*
 * Models one dictionary entry for display: a text, its value, and an initial letter used for
 * grouping. getInitialLetter fills the letter lazily on its first call, taking the text's first
 * character through HanziToPinyin. A later setText therefore does not refresh a letter that was
 * already computed.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import android.text.TextUtils;

import com.hyphenate.util.HanziToPinyin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据字典显示数据模型
 *
 */
public class ComboBox implements Serializable {

	private String text;// 数据字典显示的文本

	private String value;// 数据字典的值
	
	private String initialLetter;//文本首字母或者拼音缩写

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getInitialLetter() 
	{
		if(initialLetter==null)
		{
			// The letter is computed only while the field is null. Any explicit setInitialLetter
			// with a non-null value prevents this recomputation.
			this.setUserInitialLetter(this);
		}
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	/**
	 * Works on the ComboBox passed in, which need not be this one; getInitialLetter passes itself.
	 * Null or empty text leaves the letter as #.
	 */
	public void setUserInitialLetter(ComboBox cmodel) {
		String szInitial = "#";
		// 关于ComboBox的初始化字母
		if (szInitial == "#" && !TextUtils.isEmpty(cmodel.getText()))
		{
			GetInitialLetter getInitialLetter = new GetInitialLetter();
			szInitial = getInitialLetter.getLetter(cmodel.getText());
		}
		cmodel.setInitialLetter(szInitial);

	}

	final class GetInitialLetter {

		/**
		 * 获得文本首字的拼音首字母，数字或非字母开头时为"#"
		 *
		 * @param text
		 *            文本
		 * @return String 文本首字的首字母
		 */
		String getLetter(String text) {
			String pyValue = null;
			if (TextUtils.isEmpty(text)) {
				pyValue = "#";
			}else {
				char c = text.toLowerCase().charAt(0);
				// A leading digit maps straight to #. For example, text starting with 9 gives #
				// without calling HanziToPinyin.
				if (Character.isDigit(c)) {
					pyValue = "#";
				}else {
					// Only the first character is converted. The first letter of its first token's
					// target is then upper-cased.
					ArrayList<HanziToPinyin.Token> pyList = HanziToPinyin.getInstance().get(text.substring(0, 1));
					if (pyList != null && pyList.size() > 0 && pyList.get(0).target.length() > 0) {
						HanziToPinyin.Token token = pyList.get(0);
						pyValue = token.target.substring(0, 1).toUpperCase();
						char value = pyValue.charAt(0);
						// Returns # when there is no token, the target is empty, or the
						// upper-cased first character falls outside A to Z.
						if (value < 'A' || value > 'Z') {
							pyValue = "#";
						}
					}else {
						pyValue = "#";
					}

				}
			}
			return pyValue;
		}
	}
}
