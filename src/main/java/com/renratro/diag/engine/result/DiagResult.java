package com.renratro.diag.engine.result;

/**
 * The outcome of one diagnostic: a result code (1 pass, 0 fail or timeout, 2 and 4 user skip,
 * 3 and -1 system skip) and optional data that goes with it.
 */
public class DiagResult {
    private final int diagResult;
    private final Object diagData;

    public DiagResult(int diagResult) {
        this(diagResult, null);
    }

    public DiagResult(int diagResult, Object diagData) {
        this.diagResult = diagResult;
        this.diagData = diagData;
    }

    public int getDiagResult() {
        return diagResult;
    }

    public Object getDiagData() {
        return diagData;
    }

    @Override
    public String toString() {
        return "DiagResult(" + diagResult + (diagData == null ? "" : ", " + diagData) + ")";
    }
}
