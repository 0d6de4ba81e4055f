/*
 * Mutable holder pairing a ZXing raw decode Result with its ParsedResult interpretation; the
 * constructor sets both and setters can replace either, with no null checks.
 */
package cn.com.talletia.android.widget.zxing.model;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public class ScanResult {
    private ParsedResult parsedResult;
    private Result rawResult;

    public ScanResult(ParsedResult parsedResult, Result rawResult) {
        this.rawResult = rawResult;
        this.parsedResult = parsedResult;
    }

    public ParsedResult getParsedResult() {
        return parsedResult;
    }

    public Result getRawResult() {
        return rawResult;
    }

    public void setParsedResult(ParsedResult parsedResult) {
        this.parsedResult = parsedResult;
    }

    public void setRawResult(Result rawResult) {
        this.rawResult = rawResult;
    }
}
