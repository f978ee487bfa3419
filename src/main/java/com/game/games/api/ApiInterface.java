/*
 * Retrofit endpoint definitions. Every call is a form-encoded POST to the same "api" path, told
 * apart by its action field, and each carries an apptoken. Replies are parsed into the model type
 * named in Call<...>.
 */
package com.game.games.api;

import com.game.games.gametype.GameTypeModel;
import com.game.games.gametype.RuleModel;
import com.game.games.news.NewsModel;
import com.game.games.ui.account.BankModel;
import com.game.games.ui.account.ProfileInfoModel;
import com.game.games.ui.gamesplayed.GamePlayedModel;
import com.game.games.ui.home.GameModel;
import com.game.games.ui.home.NumberModel;
import com.game.games.ui.wallet.CashfreeModal;
import com.game.games.ui.wallet.TransactionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Only action and apptoken are sent, and the Call does nothing until execute or enqueue is
     * called on it.
     */
    @FormUrlEncoded
    @POST("api")
    Call<GameModel> fetch_all_games(@Field("action") String action, @Field("apptoken") String apptoken);

    /**
     * Sends the same two fields as the game list; the body is parsed into NewsModel.
     */
    @FormUrlEncoded
    @POST("api")
    Call<NewsModel> fetch_all_news(@Field("action") String action, @Field("apptoken") String apptoken);

    /**
     * Sends nothing beyond action and apptoken; the reply is parsed into NumberModel.
     */
    @FormUrlEncoded
    @POST("api")
    Call<NumberModel> fetch_numbers(@Field("action") String action, @Field("apptoken") String apptoken);

    @FormUrlEncoded
    @POST("api")
    Call<ProfileInfoModel> fetch_userinfo(@Field("action") String action, @Field("apptoken") String apptoken,
                                          @Field("userslug") String userslug);

    /**
     * All six values go as form text exactly as given, and the amount is not formatted here.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> add_new_deposit(@Field("action") String action, @Field("apptoken") String apptoken,
                                           @Field("userslug") String userslug, @Field("amount") String amount,
                                           @Field("reference") String reference, @Field("method") String method);

    /**
     * Needs only the user and the amount; the form converter URL-encodes the values.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> add_new_withdraw_request(@Field("action") String action, @Field("apptoken") String apptoken,
                                                    @Field("userslug") String userslug, @Field("amount") String amount);

    /**
     * Types are looked up by gameslug, not by user.
     */
    @FormUrlEncoded
    @POST("api")
    Call<GameTypeModel> fetch_all_game_types(@Field("action") String action, @Field("apptoken") String apptoken,
                                             @Field("gameslug") String gameslug);

    /**
     * The rule is selected by the type field alone.
     */
    @FormUrlEncoded
    @POST("api")
    Call<RuleModel> fetch_gamerule(@Field("action") String action, @Field("apptoken") String apptoken,
                                   @Field("type") String type);

    /**
     * Lists the bids placed by the user named in userslug.
     */
    @FormUrlEncoded
    @POST("api")
    Call<GamePlayedModel> fetch_all_user_bids(@Field("action") String action, @Field("apptoken") String apptoken,
                                              @Field("userslug") String userslug);

    /**
     * Returns the user's saved bank accounts as a BankModel.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BankModel> fetch_all_bank_accounts(@Field("action") String action, @Field("apptoken") String apptoken,
                                            @Field("userslug") String userslug);

    /**
     * Sends a type and an id with the user; both are passed through as given.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> add_upi_details(@Field("action") String action, @Field("apptoken") String apptoken,
                                           @Field("userslug") String userslug, @Field("type") String type,
                                           @Field("id") String id);

    /**
     * Creates a bank entry for userslug; update_bank_info sends the same four bank fields but keys
     * on bankslug.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> add_new_bank_info(@Field("action") String action, @Field("apptoken") String apptoken,
                                             @Field("userslug") String userslug, @Field("ifsc") String ifsc,
                                             @Field("account") String account, @Field("bankname") String bankname,
                                             @Field("branch") String branch);

    /**
     * Keyed by bankslug, so the account to change is chosen by its own slug, not by the user's.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> update_bank_info(@Field("action") String action, @Field("apptoken") String apptoken,
                                            @Field("bankslug") String bankslug, @Field("ifsc") String ifsc,
                                            @Field("account") String account, @Field("bankname") String bankname,
                                            @Field("branch") String branch);

    /**
     * The old and new passwords travel as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> change_password(@Field("action") String action, @Field("apptoken") String apptoken,
                                           @Field("userslug") String userslug, @Field("oldpassword") String oldpassword,
                                           @Field("newpassword") String newpassword);

    /**
     * Sends name, phone and email together, and any null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> update_user_info(@Field("action") String action, @Field("apptoken") String apptoken,
                                            @Field("userslug") String userslug, @Field("name") String name,
                                            @Field("phone") String phone, @Field("email") String email);

    /**
     * The date is sent as plain text; this interface imposes no format on it.
     */
    @FormUrlEncoded
    @POST("api")
    Call<TransactionModel> fetch_user_transactions(@Field("action") String action, @Field("apptoken") String apptoken,
                                                   @Field("userslug") String userslug, @Field("date") String date);

    /**
     * Sends the payer's name, phone and email with the amount, without a userslug.
     */
    @FormUrlEncoded
    @POST("api")
    Call<CashfreeModal> create_new_order(@Field("action") String action, @Field("apptoken") String apptoken,
                                         @Field("name") String name, @Field("amount") String amount,
                                         @Field("phone") String phone, @Field("email") String email);

    /**
     * Places a bid on a game and game type given by slug, with digit and points sent as text.
     */
    @FormUrlEncoded
    @POST("api")
    Call<StatusErrorModel> add_new_bid(@Field("action") String action, @Field("apptoken") String apptoken,
                                       @Field("userslug") String userslug, @Field("gameslug") String gameslug,
                                       @Field("gametypeslug") String gametypeslug, @Field("digit") String digit,
                                       @Field("points") String points);
}
