/*
 * Holds one mini program's server details, reached through the envelope's getData(); since the
 * type parameter is this class itself, the "data" payload has this same shape, holding the
 * category under baseInfo and the maker's name under cpBaseInfo.
 */
package com.uc.miniprogram.account.bean;

/** The server's details of a mini program: its category and its maker. */
public class MiniProgramInfoResponse extends BaseMiniProgramResponse<MiniProgramInfoResponse> {
    public static class BaseInfo {
        private String category;

        public String getCategory() {
            return category;
        }
    }

    public static class CpBaseInfo {
        private String name;

        public String getName() {
            return name;
        }
    }

    private BaseInfo baseInfo;
    private CpBaseInfo cpBaseInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public CpBaseInfo getCpBaseInfo() {
        return cpBaseInfo;
    }
}
