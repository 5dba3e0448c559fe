/*
 * Calls the ApiService endpoints built by ApiClient.createApi against the stub server, which
 * TestSupport reaches through the JVM proxy settings. Each test starts a fresh server. Within the
 * endpoint test, later reads check the effects of earlier writes (a saved view, an upload), so the
 * order of its steps matters. The helpers build VideoRequest bodies and reduce a VideoResponse to
 * its video ids, so an ordering can be compared as one list. The second test checks that headers
 * given to HttpClientFactory.ClientBuilder are sent to the server.
 */
package com.pelrifen.tvserialvideostatus.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.ArrayMap;

import com.pelrifen.tvserialvideostatus.TestSupport;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse;
import com.pelrifen.tvserialvideostatus.category.model.VideoRequest;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.search.model.SearchData;
import com.pelrifen.tvserialvideostatus.videodetails.model.RelatedVideosRequest;
import com.pelrifen.tvserialvideostatus.videodetails.model.ReportRequest;
import com.pelrifen.tvserialvideostatus.widget.ApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private StubServer server;
    private ApiService api;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        api = ApiClient.createApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the response order, so a list comparison checks both which videos came back and their
     * order.
     */
    private static List<Integer> ids(VideoResponse response) {
        List<Integer> ids = new ArrayList<>();
        for (VideoResponse.Video video : response.getVideos())
            ids.add(video.getVideoId());
        return ids;
    }

    /**
     * Each argument goes to its own setter in order: category, language, orderBy, sort. The tests
     * pass the values the stub server expects.
     */
    private static VideoRequest request(int categoryId, int languageId, int orderBy, int sort) {
        VideoRequest request = new VideoRequest();
        request.setCategoryId(categoryId);
        request.setLanguageId(languageId);
        request.setOrderBy(orderBy);
        request.setSort(sort);
        return request;
    }

    @Test
    public void everyEndpointAnswersWhatTheServerComputed() throws IOException {
        CategoryResponse categories = api.getCategoryLanguages().execute().body();
        assertEquals("Romantic", categories.getCategories().get(0).getCategoryName());
        assertEquals(4, categories.getCategories().size());
        assertEquals("English", categories.getLanguages().get(2).getLanguageName());

        // The same category with sort 3 and then sort 2 gives the same three ids in reverse order,
        // so only the sort field changes the order here.
        assertEquals(List.of(5, 9, 1), ids(api.getVideoList(request(1, 0, -1, 3)).execute().body()));
        assertEquals(List.of(1, 5, 9), ids(api.getVideoList(request(1, 0, -1, 2)).execute().body()));
        // Only the first two ids are compared; subList would throw if fewer than two came back.
        assertEquals(List.of(9, 6), ids(api.getPopularVideos(request(-1, 2, 1, -1)).execute().body()).subList(0, 2));
        assertEquals(7, (int) ids(api.getPopularVideos(request(-1, -1, 0, -1)).execute().body()).get(0));
        assertEquals(7, (int) ids(api.getTrendingVideos().execute().body()).get(0));
        assertEquals(List.of(9, 5), ids(api.getRelatedVideos(new RelatedVideosRequest(1)).execute().body()));

        SearchData.SearchRequest search = new SearchData.SearchRequest();
        search.setCategoryId(-1);
        search.setQuery("MOTHER");
        assertEquals(List.of(7, 6), ids(api.searchVideos(search).execute().body()));
        assertEquals("MOTHER", api.getSearchList().execute().body().getSearches().get(0).getQuery());

        ViewLikeRequest view = new ViewLikeRequest();
        view.setVideoId(12);
        view.setPhoneId("phone");
        view.setType("view");
        assertTrue(api.saveViewLike(view).execute().body().isSuccess());
        // getViews returns text, so the count is compared as a String; this listing is read after
        // the view above was saved.
        assertEquals("24", api.getVideoList(request(4, 1, -1, 1)).execute().body().getVideos().get(0).getViews());

        assertTrue(api.reportVideo(new ReportRequest(3, "phone", "spam")).execute().body().isSuccess());
        // The stub server records report and registration bodies as JSON objects, which are read
        // back with getAsInt and getAsString.
        assertEquals(3, server.getReports().get(0).get("video_id").getAsInt());
        assertTrue(api.registerNotification(new DeviceRegistration("token", "device")).execute().body().isSuccess());
        assertEquals("token", server.getRegistrations().get(0).get("register_id").getAsString());

        // Form parts named video_file, upload_data (a JSON string of the metadata) and img_file.
        // The listing after the upload expects "New One" first in category 2, language 1.
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video_file", "new.mp4", RequestBody.create(MediaType.parse("video"), new byte[]{1, 2}))
                .addFormDataPart("upload_data", "{\"u_video_language\":\"Hindi\",\"u_video_category\":2,\"u_video_title\":\"New One\",\"u_video_size\":\"2 B\"}")
                .addFormDataPart("img_file", "new.jpg", RequestBody.create(MediaType.parse("image/*"), new byte[]{3}))
                .build();
        assertTrue(api.uploadVideo(upload).execute().body().isSuccess());
        assertEquals("New One", api.getVideoList(request(2, 1, -1, 1)).execute().body().getVideos().get(0).getTitle());

        // A reply that says success false reaches the caller with its message.
        ApiResponse refused = api.getRelatedVideos(new RelatedVideosRequest(99)).execute().body();
        assertFalse(refused.isSuccess());
        // A non-empty message is required, so a refusal with an empty text would fail here.
        assertTrue(refused.getMessage().length() > 0);
    }

    @Test
    public void headersGivenToTheClientBuilderReachTheServer() throws IOException {
        // addHeaders takes the support library's ArrayMap.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-App-Version", "1.0");
        // A raw OkHttp call, not ApiService, so only the builder's own headers are under test. The
        // response is closed to release the connection.
        new HttpClientFactory.ClientBuilder().addHeaders(headers).build()
                .newCall(new Request.Builder().url("http://media.example/app/public/index.php/api/category-lang")
                        .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        // getLastHeaders maps each name to its list of values; exactly one "1.0" must have
        // arrived.
        assertEquals(List.of("1.0"), server.getLastHeaders().get("X-App-Version"));
    }
}
