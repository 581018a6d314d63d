/*
 * Builds and caches one Retrofit instance per backend and hands out service proxies created from
 * them. Most lazy builders join a host from DataRepository with a port field, and each attaches a
 * fresh client from getHttpClient, posts callbacks to the main thread and converts with Gson. init
 * rewrites the port fields and must run before the first getter for a backend, because a cached
 * instance keeps the URL it was built with. Each public get…Service call creates a new proxy but
 * reuses the cached Retrofit. Only the card instance uses the shared Gson that turns null strings
 * into empty ones.
 */
package com.midanor.dtdataengine.utils;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.inter.BackupsService;
import com.midanor.dtdataengine.inter.BusinessService;
import com.midanor.dtdataengine.inter.CardService;
import com.midanor.dtdataengine.inter.CreditService;
import com.midanor.dtdataengine.inter.IntegralService;
import com.midanor.dtdataengine.inter.LegalService;
import com.midanor.dtdataengine.inter.MineLicenceService;
import com.midanor.dtdataengine.inter.NewsService;
import com.midanor.dtdataengine.inter.SearchService;
import com.midanor.dtdataengine.inter.ServiceCommentService;
import com.midanor.dtdataengine.inter.SubscribeService;
import com.midanor.dtdataengine.inter.UserService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * Port suffixes appended to the host. The defaults equal the "dev" set except HOME_INTEND,
     * MQR_RECORD and LICENCE, which hold the "pro" values; init overwrites all but CREDIT_PORT.
     */
    private static String USER_PORT = ":8006";
    private static String BASE_PORT = ":8002";
    private static String BUSINESS_PORT = ":8003";
    private static String SEARCH_PORT = ":8012";
    private static String UPDATE_PORT = ":8088";
    private static String USER_CARD_PORT = ":8007";
    private static String DEPARTMENT_COMMENT_PORT = ":8105";
    private static String HOME_INTEND_PORT = ":7131";
    private static String MQR_RECORD_PORT = ":7113";
    private static String LICENCE_PORT = ":7113";
    private static String BACKUPS_PORT = ":8082";
    /**
     * init never assigns CREDIT_PORT, so credit calls use :8080 under every environment.
     */
    private static String CREDIT_PORT = ":8080";

    /**
     * Each field is null until its builder first runs. sRetrofitUpdate and sIntegralRetrofit both
     * use UPDATE_PORT but are separate instances with separate clients.
     */
    private static Retrofit sRetrofitBase;
    private static Retrofit sRetrofitUser;
    private static Retrofit sRetrofitBusiness;
    private static Retrofit sRetrofitUpdate;
    private static Retrofit sRetrofitWeather;
    private static Retrofit sCdRetrofit;
    private static Retrofit sCardRetrofit;
    private static Retrofit sSearchRetrofit;
    private static Retrofit sServiceCommentRetrofit;
    private static Retrofit sIntegralRetrofit;
    private static Retrofit sIntendRetrofit;
    private static Retrofit sMetroRetrofit;
    private static Retrofit sLicenceRetrofit;
    private static Retrofit sBackupsRetrofit;


    /**
     * Built on the first buildGson call and returned to every later caller.
     */
    private static Gson gson;

    /** Answers reach the app's callbacks on the main thread, as Retrofit does on a device. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);


    private RetrofitUtil() {

    }

    /**
     * Backs getBusinessService and getSubscribeService. The URL is fixed at first use, so later
     * changes to sDefaultIP or BASE_PORT do not reach this instance.
     */
    private static Retrofit sInstance() {
        if (sRetrofitBase == null) {
            sRetrofitBase = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BASE_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitBase;
    }


    /**
     * Takes its host from DataRepository.getBackupsIP instead of sDefaultIP. BACKUPS_PORT is :8082
     * by default and under both environments.
     */
    private static Retrofit sBackupsInstance() {
        if (sBackupsRetrofit == null) {
            sBackupsRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.getBackupsIP() + BACKUPS_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sBackupsRetrofit;
    }

    /**
     * Uses a fixed host with no port field, so neither init nor DataRepository changes where
     * weather calls go.
     */
    private static Retrofit sWeatherInstance() {
        if (sRetrofitWeather == null) {
            sRetrofitWeather = new Retrofit.Builder()
                    .baseUrl("http://wthrcdn.etouch.cn")
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitWeather;
    }

    /**
     * Shared by getUserService and getLegalUserService. For example, after init("pro", …) a first
     * call builds sDefaultIP + ":7006".
     */
    private static Retrofit sRetrofitInstanceUser() {
        if (sRetrofitUser == null) {
            sRetrofitUser = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + USER_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitUser;
    }

    /**
     * Shared by getMessageBusinessService and getNewsService.
     */
    private static Retrofit sRetrofitInstanceBusiness() {
        if (sRetrofitBusiness == null) {
            sRetrofitBusiness = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + BUSINESS_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitBusiness;
    }

    private static Retrofit sRetrofitInstanceUpdate() {
        if (sRetrofitUpdate == null) {
            sRetrofitUpdate = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + UPDATE_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofitUpdate;
    }

    /**
     * Joins the host from DataRepository.getCreditIP with CREDIT_PORT, the one port that init
     * leaves alone.
     */
    private static Retrofit sRetrofitInstanceCredit() {
        if (sCdRetrofit == null) {
            sCdRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.getCreditIP() + CREDIT_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sCdRetrofit;
    }

    /**
     * Unlike every other instance, this one converts with buildGson, so String fields that arrive
     * as JSON null or as the text "null" are read as "".
     */
    private static Retrofit sRetrofitInstanceCard() {
        if (sCardRetrofit == null) {
            sCardRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + USER_CARD_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create(buildGson()))//避免返回json时null的出现
                    .build();
        }
        return sCardRetrofit;
    }

    /**
     * Public and lazily built. Every caller shares the single Gson whose String handling is
     * StringNullAdapter; other types use Gson defaults.
     */
    public static Gson buildGson() {
        if(null == gson) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new StringNullAdapter())
                    .create();
        }
        return gson;
    }

    private static Retrofit sRetrofitInstanceSearch() {
        if (sSearchRetrofit == null) {
            sSearchRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + SEARCH_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sSearchRetrofit;
    }

    /**
     * Serves getCommentService on DEPARTMENT_COMMENT_PORT, which is :8105 in dev and :7105 in pro.
     */
    private static Retrofit sRetrofitServiceComment() {
        if (sServiceCommentRetrofit == null) {
            sServiceCommentRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + DEPARTMENT_COMMENT_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sServiceCommentRetrofit;
    }

    /**
     * Uses UPDATE_PORT like sRetrofitInstanceUpdate, so integral and update calls reach the same
     * port through different clients.
     */
    private static Retrofit sRetrofitIntegral() {
        if (sIntegralRetrofit == null) {
            sIntegralRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + UPDATE_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sIntegralRetrofit;
    }

    /**
     * HOME_INTEND_PORT is :7131 by default and in pro, and :7135 after init("dev", …).
     */
    private static Retrofit sIntendInstance() {
        if (sIntendRetrofit == null) {
            sIntendRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + HOME_INTEND_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sIntendRetrofit;
    }

    private static Retrofit sMetroInstance() {
        if (sMetroRetrofit == null) {
            sMetroRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + MQR_RECORD_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sMetroRetrofit;
    }

    /**
     * LICENCE_PORT always equals MQR_RECORD_PORT, :7113 by default and in pro or :8080 in dev, yet
     * licence and metro keep separate instances.
     */
    private static Retrofit sLicenceInstance() {
        if (sLicenceRetrofit == null) {
            sLicenceRetrofit = new Retrofit.Builder()
                    .baseUrl(DataRepository.sDefaultIP + LICENCE_PORT)
                    .client(getHttpClient())
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sLicenceRetrofit;
    }




    /**
     * Only "dev" and "pro" change anything; any other string leaves the current ports. A null
     * environment throws NullPointerException from the String switch. Example: init("dev", …) sets
     * HOME_INTEND_PORT to ":7135", so an intend instance built afterwards targets sDefaultIP +
     * ":7135".
     */
    public static void init(String environment, String flavor, boolean convert) {
        switch (environment) {
            case "dev":
                // The dev and pro sets differ on every port except BACKUPS_PORT, which is :8082 in
                // both.
                BASE_PORT = ":8002";
                BUSINESS_PORT = ":8003";
                USER_PORT = ":8006";
                SEARCH_PORT = ":8012";
                UPDATE_PORT = ":8088";
                USER_CARD_PORT = ":8007";
                DEPARTMENT_COMMENT_PORT = ":8105";
                HOME_INTEND_PORT = ":7135";
                MQR_RECORD_PORT = ":8080";
                LICENCE_PORT = ":8080";
                BACKUPS_PORT = ":8082";
                break;
            case "pro":
                BASE_PORT = ":7002";
                BUSINESS_PORT = ":7003";
                USER_PORT = ":7006";
                SEARCH_PORT = ":7012";
                UPDATE_PORT = ":7088";
                // In pro the card port is :8022, outside the 70xx range the other pro ports use.
                USER_CARD_PORT = ":8022";
                DEPARTMENT_COMMENT_PORT = ":7105";
                HOME_INTEND_PORT = ":7131";
                MQR_RECORD_PORT = ":7113";
                LICENCE_PORT = ":7113";
                BACKUPS_PORT = ":8082";
                break;
        }
    }


    public static BackupsService getBackupsService() {
        return sBackupsInstance().create(BackupsService.class);
    }

    /**
     * The first call builds and caches the user Retrofit; each later call reuses it and returns a
     * fresh proxy.
     */
    public static UserService getUserService() {
        return sRetrofitInstanceUser().create(UserService.class);
    }

    public static LegalService getLegalUserService() {
        return sRetrofitInstanceUser().create(LegalService.class);
    }

    /**
     * Six getters return the same BusinessService interface aimed at different hosts or ports, so
     * the getter chosen decides which server a call reaches.
     */
    public static BusinessService getUpdateService() {
        return sRetrofitInstanceUpdate().create(BusinessService.class);
    }

    public static BusinessService getMessageBusinessService() {
        return sRetrofitInstanceBusiness().create(BusinessService.class);
    }

    public static BusinessService getIntendService() {
        return sIntendInstance().create(BusinessService.class);
    }

    public static BusinessService getMetroService() {
        return sMetroInstance().create(BusinessService.class);
    }

    public static MineLicenceService getLicenceService() {
        return sLicenceInstance().create(MineLicenceService.class);
    }

    public static NewsService getNewsService() {
        return sRetrofitInstanceBusiness().create(NewsService.class);
    }

    public static CardService getCardService() {
        return sRetrofitInstanceCard().create(CardService.class);
    }

    public static BusinessService getBusinessService() {
        return sInstance().create(BusinessService.class);
    }

    public static SubscribeService getSubscribeService() {
        return sInstance().create(SubscribeService.class);
    }

    public static BusinessService getWeatherService() {
        return sWeatherInstance().create(BusinessService.class);
    }

    public static CreditService getCreditService() {
        return sRetrofitInstanceCredit().create(CreditService.class);
    }

    public static SearchService getSearchService() {
        return sRetrofitInstanceSearch().create(SearchService.class);
    }

    public static ServiceCommentService getCommentService() {
        return sRetrofitServiceComment().create(ServiceCommentService.class);
    }

    public static IntegralService getIntegralService() {
        return sRetrofitIntegral().create(IntegralService.class);
    }

    // 公共 OkHttpClient：拦截器链及连接、写、读超时
    private static OkHttpClient getHttpClient() {
        // Each Retrofit instance gets a new client with new interceptors and, by OkHttp's
        // defaults, its own connection pool, so instances share no connections.
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();//头
        NetInterceptor netInterceptor = new NetInterceptor();
        TokenInterceptor tokenInterceptor = new TokenInterceptor();//判断token是否失效
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Requests pass through the header, token, net and logging interceptors in that order, and
        // responses come back in reverse, so TokenInterceptor sees whatever NetInterceptor
        // returns.
        return new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(tokenInterceptor)
                .addInterceptor(netInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Reads JSON null and the literal text "null" as an empty string, so {"name":null} and
     * {"name":"null"} both give name "". Writing leaves null as JSON null, so a round trip does
     * not restore the original value.
     */
    public static class StringNullAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // nextString also accepts a JSON number and returns its text, so 12 reads as "12". A
            // boolean token makes it throw.
            String value = reader.nextString();
            if (value.equals("null")) {
                return "";
            }
            return value;
        }
        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

}
