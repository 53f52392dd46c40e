/*
 * Declares the Retrofit endpoints the app calls; each method returns nothing and delivers the
 * parsed reply or the failure to its Callback. @Query arguments are added to the URL, and @Body
 * objects are sent as the request body.
 */
package com.calvevo.main.calvevo.apicaller;

import com.calvevo.main.calvevo.models.AlbumsListModel;
import com.calvevo.main.calvevo.models.RequestArgument;
import com.calvevo.main.calvevo.models.Res;
import com.calvevo.main.calvevo.models.finalOrderCart;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * It holds all Apis
 * 
 */
public interface ApiCaller {

	/**
	 * This and getAppAssets take the same PhotographerID query and reply type, differing only in
	 * path.
	 */
	@GET("/GetAppDetails")
	public void GetAppDetails(@Query("PhotographerID") String PhotographerID,
			Callback<AlbumsListModel> cb);

	@GET("/GetAppAssets")
	public void getAppAssets(@Query("PhotographerID") String PhotographerID,
			Callback<AlbumsListModel> cb);

	// method to get album list
	@GET("/AlbumDetails")
	public void getAlbumsList(@Query("Code") String Code,
			@Query("PWD") String PWD,
			@Query("PhotographerID") String PhotographerID,
			Callback<AlbumsListModel> cb);

	/*
	 * Place Album Order
	 */

	@POST("/PlaceAlbumOrder")
	public void PlaceAlbumOrder(@Body finalOrderCart order,
			Callback<AlbumsListModel> cb);

	/**
	 * Sends the same finalOrderCart body as PlaceAlbumOrder, to a different path.
	 */
	@POST("/ConfirmSelections")
	public void ConfirmSelections(@Body finalOrderCart order,
			Callback<AlbumsListModel> cb);

	/**
	 * All four query values are strings, so counts and sizes are formatted by the caller.
	 */
	@GET("/GetBillDetails")
	public void GetBillDetails(@Query("AlbumID") String AlbumID,
			@Query("Size") String Size, @Query("PrintFinish") String PrintFinish,
			@Query("NoOfPrints") String NoOfPrints,
			Callback<AlbumsListModel> cb);

	/**
	 * The only endpoint whose reply is parsed as Res rather than AlbumsListModel.
	 */
	@POST("/Call")
	public void getRequirements(@Body RequestArgument loginUser,
			Callback<Res> cb);

}
