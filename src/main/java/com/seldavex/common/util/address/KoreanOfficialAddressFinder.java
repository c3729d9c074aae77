/*
 * Looks up addresses by keyword through a remote HTTP address service. find screens the keyword
 * against a forbidden pattern and caps the page size. It then posts key, page, size, keyword and a
 * json result type as form fields and parses the reply body with Gson into the nested JusoResponse
 * classes. A missing juso list is treated as a service error; otherwise each entry becomes an
 * Address, returned with the reported total count.
 */
package com.seldavex.common.util.address;

import ch.qos.logback.classic.Level;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.address.common.Address;
import com.seldavex.common.util.address.common.AddressException;
import com.seldavex.common.util.address.common.AddressFinder;
import com.seldavex.common.util.address.common.Addresses;
import com.seldavex.common.util.address.common.DefaultAddressParam;
import com.google.gson.Gson;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KoreanOfficialAddressFinder implements AddressFinder<DefaultAddressParam> {
    public KoreanOfficialAddressFinder() {
        // Changes Unirest's process-wide timeout settings, so every other Unirest caller in the
        // JVM is affected as soon as any finder is constructed.
        Unirest.setTimeouts(0,0);
        // Casting to the logback Logger requires logback to be the SLF4J binding at runtime,
        // otherwise a ClassCastException is thrown here.
        Logger logger = LoggerFactory.getLogger("org.apache.http");
        ((ch.qos.logback.classic.Logger)logger).setLevel(Level.WARN);
    }

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(KoreanOfficialAddressFinder.class);
    private String apiKey;
    /**
     * Field initializers and the block below run before the constructor body, so each new instance
     * rereads URL and key from Config, falling back to the given defaults when a property is
     * absent.
     */
    private String apiUrl = Config.getProperty("com.seldavex.common.address.provider.api.url", "http://www.juso.go.kr/addrlink/addrLinkApi.do");
    {
        apiKey = Config.getProperty("com.seldavex.common.address.provider.api.key", "YOUR_API_KEY");
    }
    private final static int MAX_COUNT_PER_PAGE = 100;

    private static final Gson gson = new Gson();

    public static KoreanOfficialAddressFinder create() {
        return new KoreanOfficialAddressFinder();
    }

    @Override
    public Addresses find(DefaultAddressParam param) throws AddressException {
        String keyword = param.getKeyword();
        validateKeyword(keyword);
        Integer countPerPage = param.getCountPerPage();
        Integer page = param.getPage();
        // Exactly 100 per page is allowed; 101 or more is rejected before any request is sent.
        if(countPerPage > MAX_COUNT_PER_PAGE) {
            throw KoreanOfficialAddressException.of(new IllegalArgumentException(), "페이지당 101개 이상의 결과를 요청할 수 없습니다.");
        }

        HttpResponse<String> response;
        try {
            response = Unirest.post(apiUrl)
                    .field("confmKey", apiKey)
                    .field("currentPage", page)
                    .field("countPerPage", countPerPage)
                    .field("keyword", keyword)
                    .field("resultType", "json")
                    .asString();
        } catch (UnirestException e) {
            throw KoreanOfficialAddressException.of(e, "juso.go.kr에 연결할 수 없습니다.");
        }
        logger.debug("Request for juso.go.kr has been succeeded.");

        JusoResponse jusoResponse = gson.fromJson(response.getBody(), JusoResponse.class);
        JusoResponse.JusoResults results = jusoResponse.getResults();
        // The service signals failure by omitting the juso list and filling common's error
        // message, which becomes the exception message with no cause.
        if(Is.nil(results.getJuso())){
            String errorMessage = results.getCommon().getErrorMessage();
            logger.warn("juso.go.kr returned an error message : {}.", errorMessage);
            throw KoreanOfficialAddressException.of(null, errorMessage);
        }
        // The total counts all matches on the service side and can exceed the entries on this
        // page.
        int totalCount = results.getCommon().getTotalCount();
        List<Address> addresses = new ArrayList<>();
        List<JusoResponse.JusoResults.Juso> jusoList = results.getJuso();

        for (int i = 0; i < jusoList.size(); i++) {
            addresses.add(jusoList.get(i).transform());
        }
        return Addresses.of(totalCount, addresses);
    }

    private void validateKeyword(String keyword) throws KoreanOfficialAddressException {
        String forbiddenCharacters = "[%=<>;]|OR|SELECT|INSERT|DELETE|UPDATE|CREATE|DROP|EXEC|UNION|FETCH|DECLARE|TRUNCATE";
        // Upper-casing lets the word list match any letter case, and find() matches anywhere with
        // no word boundaries, so any keyword containing the letters OR is refused.
        if(Pattern.compile(forbiddenCharacters).matcher(keyword.toUpperCase()).find()){
            throw KoreanOfficialAddressException.of(new IllegalArgumentException(), "검색어에 정책 상 금지어가 포함되어 있습니다.");
        }
    }


    /**
     * Gson target mirroring the reply's JSON; field names must match the reply keys exactly
     * because Gson binds by field name.
     */
    class JusoResponse {
        private JusoResults results;

        public JusoResults getResults() {
            return results;
        }

        public void setResults(JusoResults results) {
            this.results = results;
        }

        class JusoResults {
            private JusoCommon common;
            private List<Juso> juso;

            public JusoCommon getCommon() {
                return common;
            }

            public List<Juso> getJuso() {
                return juso;
            }

            class JusoCommon {
                private String errorMessage;
                private String countPerPage;
                private String totalCount;
                private String errorCode;
                private String currentPage;

                public String getErrorMessage() {
                    return errorMessage;
                }

                public String getCountPerPage() {
                    return countPerPage;
                }

                /**
                 * Converts the text count on each call; a null or non-numeric value throws
                 * NumberFormatException.
                 */
                public Integer getTotalCount() {
                    return Integer.valueOf(totalCount);
                }

                public String getErrorCode() {
                    return errorCode;
                }

                public String getCurrentPage() {
                    return currentPage;
                }
            }

            class Juso {
                private String engAddr;
                private String zipNo;
                private String jibunAddr;
                private String roadAddr;

                public String getEngAddr() {
                    return engAddr;
                }

                public String getZipNo() {
                    return zipNo;
                }

                public String getJibunAddr() {
                    return jibunAddr;
                }

                public String getRoadAddr() {
                    return roadAddr;
                }

                /**
                 * Passes road, jibun, English address and zip number in that order, which must
                 * match the Address constructor's parameter order.
                 */
                public Address transform() {
                    return new Address(roadAddr, jibunAddr, engAddr, zipNo);
                }
            }
        }
    }
}
