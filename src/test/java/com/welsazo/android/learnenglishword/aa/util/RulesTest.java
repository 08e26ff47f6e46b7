/*
 * Pins the edge cases of the app's pure helpers: money and number formatting, masking, rating and
 * colour bands, URL handling, UTC time parsing, JSON binding and MD5-based signing. It runs under
 * Robolectric so that Color and the application context are available. Base and Word, nested at
 * the end, are the targets ObjectMapper binds into.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.graphics.Color;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/**
 * The money, number, text, URL, time, JSON-binding and signing rules, at their edges.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void moneyConvertsBetweenYuanAndFen() {
        // 0.29f converts to 29 without float drift, while the string 1.239 gives 123 and is not
        // rounded to 124.
        assertEquals(29, MoneyUtil.yuanToFenReturnLong(0.29f));
        assertEquals(123, MoneyUtil.yuanToFenReturnLong("1.239"));
        assertEquals("1050", MoneyUtil.yuanToFenReturnString("10.5"));
        assertEquals(123.45f, MoneyUtil.fenToYuanReturnFloat(12345), 0f);
        // formatFen always shows two decimals and groups thousands with commas: 5 gives 0.05 and
        // 100000 gives 1,000.00.
        assertEquals("0.00", MoneyFormater.formatFen(0));
        assertEquals("0.05", MoneyFormater.formatFen(5));
        assertEquals("0.42", MoneyFormater.formatFen(42));
        assertEquals("123.45", MoneyFormater.formatFen(12345));
        assertEquals("1,000.00", MoneyFormater.formatFen(100000));
        assertEquals("12,345.67", MoneyUtil.fenToYuanReturnStringWithComma(1234567));
        assertEquals("12345.67元", MoneyUtil.fenToYuanReturnStringWithoutComma(1234567, true));
        assertEquals("1,234.50", MoneyFormater.formatYuan(1234.5f, Locale.US));
        // Trailing zeros are dropped, and then a bare point is dropped too: 3.50 becomes 3.5 and
        // 3.00 becomes 3. Whole numbers pass through unchanged.
        assertEquals("3.5", MoneyUtil.trimFractionalZero("3.50"));
        assertEquals("3", MoneyUtil.trimFractionalZero("3.00"));
        assertEquals("3", MoneyUtil.trimFractionalZero("3.0"));
        assertEquals("30", MoneyUtil.trimFractionalZero("30"));
        // The grouping comma is kept, and everything from the point onward is cut.
        assertEquals("12,345", MoneyUtil.abandonFractionalAll("12,345.67"));
    }

    @Test
    public void numbersFormatWithoutCommasAndCapPercentages() {
        // NumberUtil does not group digits. formatRate divides by 100, so 350 gives 3.5.
        assertEquals("123.45", NumberUtil.formatMoney(12345));
        assertEquals("0.05", NumberUtil.formatMoney(5));
        assertEquals("3.5", NumberUtil.formatRate(350));
        assertEquals("33%", NumberUtil.formatPercentage(1, 3));
        // A ratio above one is capped, so 5 of 2 shows 100%.
        assertEquals("100%", NumberUtil.formatPercentage(5, 2));
        // The span starts at the given index and leaves the last given number of characters
        // uncoloured: for ab123c with 2 and 1, that covers 123. A start past the end returns the
        // text unchanged.
        assertEquals("ab<font color='#FF9600'>123</font>c", NumberUtil.transToColorfulHtmlString("ab123c", 2, 1));
        assertEquals("<font color='#ED1D25'>ab</font>", NumberUtil.transToRedColorHtmlString("ab", 0, 0));
        assertEquals("ab", NumberUtil.transToColorfulHtmlString("ab", 3, 0));
    }

    @Test
    public void phoneNamesAndCardsAreCheckedAndMasked() {
        // Only 11 digits starting with 1 count as valid. Masking keeps the first three and last
        // four digits, and a 10-digit input gives an empty string.
        assertTrue(PhoneNumberUtil.isValid("13812345678"));
        assertFalse(PhoneNumberUtil.isValid("23812345678"));
        assertFalse(PhoneNumberUtil.isValid("1381234567"));
        assertEquals("138****5678", PhoneNumberUtil.getProtectedMobile("13812345678"));
        assertEquals("", PhoneNumberUtil.getProtectedMobile("1381234567"));
        // A one-character name becomes two stars, two or three characters hide the first one, and
        // four characters keep only the first. Null gives an empty string.
        assertEquals("**", TextHelperUtil.formatName("王"));
        assertEquals("*五", TextHelperUtil.formatName("王五"));
        assertEquals("*小明", TextHelperUtil.formatName("王小明"));
        assertEquals("欧***", TextHelperUtil.formatName("欧阳娜娜"));
        assertEquals("", TextHelperUtil.formatName(null));
        // ID output is always 18 characters: too-short input is all stars, and a full ID shows its
        // last four. A short phone number becomes 11 stars.
        assertEquals("******************", TextHelperUtil.formatIdcard("123"));
        assertEquals("**************123X", TextHelperUtil.formatIdcard("11010119900101123X"));
        assertEquals("138****5678", TextHelperUtil.formatPhonenumber("13812345678"));
        assertEquals("***********", TextHelperUtil.formatPhonenumber("138"));
    }

    @Test
    public void ratingsAndColoursFollowTheirBands() {
        // Product risk runs down the scale from R5 at 0–19 to R1 at 100, with 20 as the first
        // boundary. Scores outside 0–100 give an empty string.
        assertEquals("R5", RatingUtil.riskLevelToTextForProduct(0));
        assertEquals("R5", RatingUtil.riskLevelToTextForProduct(19));
        assertEquals("R4", RatingUtil.riskLevelToTextForProduct(20));
        assertEquals("R1", RatingUtil.riskLevelToTextForProduct(100));
        assertEquals("", RatingUtil.riskLevelToTextForProduct(101));
        assertEquals("", RatingUtil.riskLevelToTextForProduct(-1));
        assertEquals("稳健型", RatingUtil.riskLevelToTextForProfile(40));
        assertEquals("", RatingUtil.riskLevelToTextForProfile(10));
        assertEquals(Color.parseColor("#3F8DF8"), ColorUtil.getProductTintBgColor(1003));
        assertEquals(Color.parseColor("#E74C3C"), ColorUtil.getProductTintBgColor(1102));
        // An unknown code such as 1 falls back to black.
        assertEquals(Color.BLACK, ColorUtil.getProductTintBgColor(1));
        assertEquals(Color.parseColor("#FFF7E7"), ColorUtil.getProductStatusBgColor(15));
        assertEquals(Color.parseColor("#00BC95"), ColorUtil.getProductStatusTextColor(50));
        assertEquals(Color.parseColor("#666666"), ColorUtil.getProductStatusTextColor(7));
    }

    @Test
    public void urlsAreEncodedParsedAndTheirParamsReplacedOrDeleted() {
        // Encoding is form style: a space becomes + and UTF-8 bytes are percent-escaped. Null
        // gives an empty string.
        assertEquals("%E5%8D%95+%E8%AF%8D", EncoderUtil.encode("单 词"));
        assertEquals("单 词", EncoderUtil.decode("%E5%8D%95+%E8%AF%8D"));
        assertEquals("", EncoderUtil.encode(null));
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "1");
        params.put("b", "");
        // A key with no = maps to an empty value, and a URL with no query gives an empty map.
        assertEquals(params, UrlUtil.urlRequest("http://x/p?a=1&b"));
        assertTrue(UrlUtil.urlRequest("http://x/p").isEmpty());
        assertEquals("http://x/p?a=2&b=1", UrlUtil.replaceParamValue("http://x/p?a=1&b=1", "a", "2"));
        assertEquals("http://x/p?a=1&b=3", UrlUtil.replaceParamValue("http://x/p?a=1&b=1", "b", "3"));
        // A missing key is appended with ? or &, whichever fits. Deleting takes the key together
        // with its joining &, and leaves the URL unchanged when the key is absent.
        assertEquals("http://x/p?c=3", UrlUtil.replaceParamValue("http://x/p", "c", "3"));
        assertEquals("http://x/p?a=1&c=3", UrlUtil.replaceParamValue("http://x/p?a=1", "c", "3"));
        assertEquals("http://x/p?b=1", UrlUtil.deleteParamValue("http://x/p?a=1&b=1", "a"));
        assertEquals("http://x/p?a=1", UrlUtil.deleteParamValue("http://x/p?a=1&b=1", "b"));
        assertEquals("http://x/p?a=1", UrlUtil.deleteParamValue("http://x/p?a=1", "c"));
    }

    @Test
    public void utcTimesAreReadAndShownInLocalTime() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The default zone is set to GMT+8 so that UTC input moves eight hours, 03:04 to
            // 11:04. It is restored in finally because the default is shared across the JVM.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            // The fraction .678 is dropped: the result is exactly 2020-01-02T03:04:05 UTC in
            // milliseconds.
            assertEquals(1577934245000L, TimeFormatterUtil.getTime("2020-01-02T03:04:05.678"));
            assertEquals("2020-01-02 11:04:05", TimeFormatterUtil.timestrToText("2020-01-02T03:04:05"));
            assertEquals("01/02", TimeFormatterUtil.timestrToText("2020-01-02T03:04:05", "MM/dd"));
            // Unparseable text gives 0 from getTime and an empty string from timestrToText.
            assertEquals(0, TimeFormatterUtil.getTime("yesterday"));
            assertEquals("", TimeFormatterUtil.timestrToText("yesterday"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void jsonBindsIntoFieldsOfAnyAccessAndSkipsWhatDoesNotFit() {
        // The string x cannot become a Long, so total keeps its default of 9. extra has no
        // matching field and is skipped, id lands in Base's private field, and the nested info
        // object is kept as its JSON text.
        Word word = ObjectMapper.bindModel("{\"name\":\"apple\",\"count\":3,\"rate\":1.5,\"known\":true,"
                + "\"total\":\"x\",\"extra\":1,\"id\":7,\"info\":{\"cn\":\"苹果\"}}", Word.class);
        assertEquals("apple", word.name);
        assertEquals(3, word.count);
        assertEquals(1.5, word.rate, 0);
        assertTrue(word.known);
        assertEquals(Long.valueOf(9), word.total);
        assertEquals(7, ((Base) word).id);
        assertEquals("{\"cn\":\"苹果\"}", word.info);
        // Invalid JSON gives null. In a list, an element that is not an object, such as 5, is
        // skipped. An object where an array is expected gives null.
        assertNull(ObjectMapper.bindModel("not json", Word.class));
        List<Word> words = ObjectMapper.bindModelList("[{\"name\":\"a\"},5,{\"name\":\"b\"}]", Word.class);
        assertEquals(2, words.size());
        assertEquals("b", words.get(1).name);
        assertNull(ObjectMapper.bindModelList("{}", Word.class));
    }

    @Test
    public void keysAndSignsAreMd5OfTheirParts() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5(""));
        String key = "E5A3E8F0BEF90B05ABC7824DB6B7CCBE931F521C5236CF7C6C17974FD6D54CEA";
        // The SMS sign is the upper-case MD5 of mobile=, then the number, then an optional extra
        // part joined with &, then &key= and the fixed key. A null extra signs the same as no
        // extra.
        assertEquals(MD5Util.md5("mobile=13812345678&key=" + key).toUpperCase(), SignUtil.genSmsSign("13812345678"));
        assertEquals(SignUtil.genSmsSign("138"), SignUtil.genSmsSign("138", null));
        assertEquals(MD5Util.md5("mobile=138&type=1&key=" + key).toUpperCase(), SignUtil.genSmsSign("138", "type=1"));
        String skey = SKeyUtil.getSkey("u1", "app");
        assertEquals(MD5Util.md5("u1SKEY_SEED_PLACEHOLDERapp"), skey);
        assertEquals(skey, SKeyUtil.getSkey("u2", "other"));
        // An empty or unknown package name gives a null signature.
        assertNull(ApkSignUtil.getRawSignature(RuntimeEnvironment.getApplication(), ""));
        assertNull(ApkSignUtil.getRawSignature(RuntimeEnvironment.getApplication(), "no.such.app"));
    }

    /**
     * id is private to show that binding also fills private fields declared in a superclass.
     */
    static class Base {
        private int id;
    }

    /**
     * Word mixes private and package-level fields of several types. The default of 9 on total
     * shows a field left untouched when the JSON value does not fit it.
     */
    static class Word extends Base {
        private String name;
        int count;
        double rate;
        boolean known;
        Long total = 9L;
        String info;
    }
}
