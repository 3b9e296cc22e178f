/*
 * Keeps the app's local Realm database of feed cards, notifications, follow, group, like and
 * bookmark state, recent searches, places, contacts and uploads behind one shared instance. Most
 * methods open their own Realm through getRealm, read it or write inside executeTransaction, and
 * release it through closeRealm in a finally block; rows that must outlive that close are detached
 * first. Most failures are logged and turned into a default such as null, false, 0, -1 or an empty
 * list. Follow, hashtag, group and like rows carry a synced flag: setters mark a row unsynced,
 * getters gather pending ids for a request, the mark methods set synced, and the clear methods
 * delete synced rows. Card visibility rests on showCard, bucket and priorityScore, which the hide
 * and reset methods move cards between.
 */
package com.daltavex.video_public.helpers;

import org.greenrobot.eventbus.EventBus;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.BookmarkCard;
import com.daltavex.video_public.models.ChatModel;
import com.daltavex.video_public.models.ContactModel;
import com.daltavex.video_public.models.DocumentUploadModel;
import com.daltavex.video_public.models.FollowHashTag;
import com.daltavex.video_public.models.FollowUser;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.JoinGroup;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.LikeCommentCacheModel;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.models.PhoneContact;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.RecentSearchModel;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.ContactSyncRequest;
import com.daltavex.video_public.networks.models.LikeIdsRequest;
import com.daltavex.video_public.networks.models.LikeUnlikeRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import app.cards.callbacks.SearchTypeProvider;
import app.media.AppLogger;
import app.media.EnabledFlag;
import app.media.FollowUserEvent;
import app.media.RemoteConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealmHelper {

	/**
	 * Created eagerly when the class loads, so the constructor runs once, on whichever thread
	 * first touches RealmHelper; MainApplication.getInstance() must already return the application
	 * by then, or Realm setup fails and is only logged.
	 */
	private static RealmHelper instance = new RealmHelper();

	private RealmHelper() {
		try {
			// Realm.init must come before any other Realm call, and setting the default
			// configuration is what makes each later Realm.getDefaultInstance() in getRealm open
			// the configuration built by MainApplication.
			Realm.init(MainApplication.getInstance());
			RealmConfiguration config = MainApplication.createRealmConfiguration();
			Realm.setDefaultConfiguration(config);
		} catch(Exception e) {
			// Setup failures are only logged; the helper still exists, and getRealm then fails and
			// returns null on each call.
			AppLogger.logException(e);
		}
	}

	public static RealmHelper getInstance() {
		return instance;
	}

	/**
	 * Brings this thread's view of the Realm up to date with what other threads (the tasks) have
	 * committed, so the cards, notifications and messages read next are current.
	 */
	public void refresh() {
		// getRealm returns null on failure, in which case nothing is refreshed and there is
		// nothing to close.
		Realm realm = getRealm();
		if (realm != null) {
			realm.refresh();
			closeRealm(realm);
		}
	}

	/**
	 * Each call hands back a Realm the caller owns and must pass to closeRealm, because default
	 * instances are reference-counted per thread and each open adds one count. Any Throwable gives
	 * null; most callers dereference the result inside a try, so a null Realm shows up there as a
	 * caught NullPointerException and the method returns its default.
	 */
	public Realm getRealm() {
		try {
			Realm realm = null;
			realm = Realm.getDefaultInstance();
			return realm;
		} catch(Throwable t) {

			String message = t.getMessage();
			// A plain substring test on the message; a null message skips the wipe, and every
			// other failure is only logged.
			if(message != null && message.contains("Permission denied")) {
				// the realm file can't be opened because of its permissions: clear the app data
				Object obj = MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
				// The instanceof test also rules out null; clearApplicationUserData removes all of
				// the app's local data, the Realm file included.
				if(obj != null && obj instanceof ActivityManager) {
					((ActivityManager) obj).clearApplicationUserData();
				}
			}
			AppLogger.logException(t);
			return null;
		}
	}

	/**
	 * Writes the card by primary key in its own transaction, replacing any stored row with the
	 * same key. The key-clash exception is caught inside execute, so the transaction still commits
	 * instead of being cancelled; any other failure, a null Realm included, is logged and nothing
	 * is written.
	 */
	public void saveCard(final GenericCard card) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					try {
						realm.insertOrUpdate(card);
					} catch(RealmPrimaryKeyConstraintException e) {
						Log.e("RealmHelper", "Duplicate primary key ", e);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	public ArrayList<GenericCard> getRepliesOf(GenericCard card) {
		Realm realm = null;
		ArrayList<GenericCard> replies = new ArrayList<>();
		try {
			realm = getRealm();
			// Replies live in the REPLIES feed and point at their parent through parentId; hidden
			// replies with showCard false are left out. A null card throws here and the empty list
			// is returned.
			RealmResults<GenericCard> results = realm.where(GenericCard.class).equalTo("feedId", Constants.CategoryTab.REPLIES.toString())
					.equalTo("showCard", true)
					.equalTo("parentId", card.getId())
					.findAll();
			// Same four-key order as getFeedCards; see getSortOrders for the pairing of fields and
			// directions.
			results = results.sort(getSortFieldNames(), getSortOrders());
			// copyFromRealm detaches the rows, so the returned list stays usable after the finally
			// block closes the Realm.
			replies.addAll(realm.copyFromRealm(results));
			return replies;
		} catch(Exception e) {
			AppLogger.logException(e);
			return replies;
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Adds one to the stored share count of the first card with this id, in whatever feed it sits.
	 * The read and the write sit in one write transaction, so two calls cannot both read the same
	 * old value. A null Realm or card skips the update; with no catch, a failing transaction
	 * reaches the caller.
	 */
	public void incrementShare(final GenericCard card) {
		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null && card != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						GenericCard genericCard = realm.where(GenericCard.class).equalTo("id", card.getId()).findFirst();
						if(genericCard != null) {
							int share = genericCard.getShare();
							share++;
							genericCard.setShare(share);
						}
					}
				});
			}
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Returns a card built from the stored row with this id in this feed, or null when the id is
	 * empty, nothing matches or the read fails. When several rows match, sorting by bucket
	 * ascending makes the lowest bucket win: rows in buckets 2 and 0 give the bucket-0 one.
	 */
	public GenericCard getCard(String cardId, String feedId) {
		Realm realm = null;
		GenericCard card = null;
		try {
			realm = getRealm();
			if(!TextUtils.isEmpty(cardId)) {
				RealmResults<GenericCard> results = realm.where(GenericCard.class).equalTo("id", cardId)
						.equalTo("feedId", feedId)
						.findAll();
				results = results.sort("bucket", Sort.ASCENDING);
				if(results.size() > 0) {
					// The result is constructed from the managed row before the finally block
					// closes the Realm; the managed row itself is not returned.
					card = new GenericCard(results.first());
				}
			}
			return card;
		} catch(Exception e) {
			AppLogger.logException(e);
			return card;
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Sets the reply offset and reply count on every FEED_TAB row with this id; rows of the same
	 * id in other feeds keep their values. A failing write is logged and nothing changes.
	 */
	public void updateReplies(final String id, final int replyCount, final String replyOffset) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					GenericCard card;
					RealmResults<GenericCard> cards = realm.where(GenericCard.class)
							.equalTo("id", id)
							.equalTo("feedId", Constants.CategoryTab.FEED_TAB.name())
							.findAll();
					if(cards != null) {
						for(com.daltavex.video_public.models.GenericCard card1 : cards) {
							card = card1;
							card.setReplyOffset(replyOffset);
							card.setReplyCount(replyCount);
						}
					}
					return;
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Applies a batch of server metadata to stored cards in one transaction.
	 */
	public void updateCardMeta(final List<CardMeta> cardMetas) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					for(CardMeta cardMeta : cardMetas) {
						// Cards are matched by id alone, so the first row found in any feed
						// receives the meta; metas whose card is not stored are skipped.
						GenericCard genericCard = realm.where(GenericCard.class).equalTo("id", cardMeta.getId()).findFirst();
						if(genericCard != null) {
							if(cardMeta.getLikedUser() != null) {
								// The liked user is written into the Realm first and the managed
								// copy put back into the meta, so the card is given a Realm object
								// rather than a detached one. An exception here, such as a clash
								// on an existing primary key, cancels the whole transaction, so
								// none of the batch is applied.
								cardMeta.setLikedUser(realm.copyToRealm(cardMeta.getLikedUser()));
							}
							genericCard.setMetaFields(cardMeta, true);
						}
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Writes the whole list in one transaction; a caught key clash still lets it commit, while any
	 * other failure cancels it and stores none of the list.
	 */
	public void saveCards(final List<com.daltavex.video_public.models.GenericCard> cards) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(final Realm realm) {
					try {
						realm.insertOrUpdate(cards);

					} catch(RealmPrimaryKeyConstraintException e) {
						Log.e("RealmHelper", "Duplicate primary key ", e);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * True only when a row has this id in this feed; an empty id, a missing Realm or a failed
	 * query all give false.
	 */
	public boolean hasCard(String id, String feedId) {
		Realm realm = null;
		boolean hasCard = false;
		try {
			realm = getRealm();
			if(!TextUtils.isEmpty(id)) {
				GenericCard snap = realm.where(GenericCard.class).equalTo("id", id)
						.equalTo("feedId", feedId)
						.findFirst();
				return snap != null;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return hasCard;
	}

	public boolean hasCardVersion(String id, int version) {
		// Shortcut for the FEED_TAB feed.
		return hasCardVersionInFeed(id, version, Constants.CategoryTab.FEED_TAB.toString());
	}

	/**
	 * True when the stored copy in this feed is at least the given version. Example: a stored
	 * version 3 answers true for 2 and 3 and false for 4. An empty id or any failure gives false.
	 */
	public boolean hasCardVersionInFeed(String id, int version, String feedId) {
		Realm realm = null;
		boolean hasCard = false;
		try {
			realm = getRealm();
			if(!TextUtils.isEmpty(id)) {
				GenericCard snap = realm.where(GenericCard.class).equalTo("feedId", feedId)
						.equalTo("id", id)
						.greaterThanOrEqualTo("version", version)
						.findFirst();
				return snap != null;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return hasCard;
	}

	public boolean isCardVersionCurrent(String id, int version, String feedId) {
		// Same test under another name: current means the stored version is greater than or equal
		// to version.
		return hasCardVersionInFeed(id, version, feedId);
	}

	public boolean isCardInFeed(String id) {
		// Feed membership only; the card may be hidden.
		return hasCard(id, Constants.CategoryTab.FEED_TAB.toString());
	}

	/**
	 * Hides every visible card in the feed whose bucket is above 0, except the remote welcome
	 * card; bucket-0 cards stay shown and keep their bucket. The query runs before the
	 * transaction, and its live results are changed inside it on the same Realm instance.
	 */
	public void hideCardsInFeed(String feedId) {
		Realm realm = null;
		try {
			realm = getRealm();
			final RealmResults<GenericCard> cards = realm.where(GenericCard.class).equalTo("feedId", feedId)
					.equalTo("showCard", true)
					.greaterThan("bucket", 0)
					.notEqualTo("id", RemoteConfigManager.getInstance().getWelcomeCardId())
					.findAll();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					for(GenericCard card : cards) {
						if(card.getBucket() >= 1) {
							card.setShowCard(false);
						}
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	public void hideFeedTabCards() {
		hideCardsInFeed(Constants.CategoryTab.FEED_TAB.toString());
	}

	/**
	 * Hides every visible row with this id, in all feeds, and moves it to bucket 2, the same state
	 * hideStaleCards gives; resetFeedCards restores only buckets up to 1, so these rows stay
	 * hidden through a reset.
	 */
	public void hideCardById(final String cardId) {
		Realm realm = null;
		try {
			realm = getRealm();
			final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
					.equalTo("id", cardId)
					.equalTo("showCard", true)
					.findAll();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					for(GenericCard card : cards) {
						if(card != null) {
							card.setBucket(2);
							card.setShowCard(false);
						}
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Flags only the FEED_TAB copy of the card; copies in other feeds keep their old flag, and an
	 * unknown id does nothing.
	 */
	public void setPollAnswered(final String cardId) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					GenericCard card = realm.where(GenericCard.class)
							.equalTo("id", cardId)
							.equalTo("feedId", Constants.CategoryTab.FEED_TAB.name())
							.findFirst();
					if(card != null) {
						card.setPollAnswered(true);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Matching is case-insensitive, so an id passed as "Ab" also marks a card stored as "aB". A
	 * null or empty array skips the write, and ids with no stored card are ignored.
	 */
	public void markReadLater(final String[] cardIds) {
		Realm realm = null;
		try {
			realm = getRealm();
			if(cardIds != null && cardIds.length > 0) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<GenericCard> cards = realm.where(GenericCard.class).in("id", cardIds, Case.INSENSITIVE).findAll();
						for(GenericCard card : cards) {
							card.setMarkReadLater(true);
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Lists ids marked for later that are still unread; markCardsRead takes a card out of this
	 * list by setting read. An id stored in several feeds appears once per matching row.
	 */
	public List<String> getReadLaterCardIds() {
		Realm realm = null;
		List<String> ids = new ArrayList<>();
		try {
			realm = getRealm();
			RealmResults<GenericCard> cards = realm.where(GenericCard.class)
					.equalTo("markReadLater", true)
					.equalTo("read", false)
					.findAll();
			for(GenericCard card : cards) {
				ids.add(card.getId());
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return ids;
	}

	/**
	 * Sets read on every row whose id is in the list, matching case-sensitively, unlike
	 * markReadLater. A null Realm or empty list does nothing; with no catch, a failing transaction
	 * is thrown to the caller.
	 */
	public void markCardsRead(final List<String> cardIds) {
		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null && !AppUtils.isCollectionEmpty(cardIds)) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<GenericCard> cards = realm.where(GenericCard.class).in("id", cardIds.toArray(new String[]{})).findAll();
						for(GenericCard card : cards) {
							if(card != null) {
								card.setRead(true);
							}
						}
					}
				});
			}
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Copies the reply count from the given card onto the stored FEED_TAB row with the same id; a
	 * null card returns before any Realm is opened.
	 */
	public void updateReplyCount(final GenericCard card) {
		if(card == null) {
			return;
		}

		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					GenericCard card1 = realm.where(GenericCard.class)
							.equalTo("id", card.getId())
							.equalTo("feedId", Constants.CategoryTab.FEED_TAB.name())
							.findFirst();
					if(card1 != null) {
						card1.setReplyCount(card.getReplyCount());
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Returns true when any card had priorityScore 1, and uses that state up: each such card is
	 * reset to 0, so a second call returns false until cards with score 1 are saved again. The
	 * result stays true even if the reset transaction fails, since that failure is only logged.
	 */
	public boolean hasTopPriorityCards() {
		Realm realm = null;
		try {
			final RealmResults<GenericCard> cards;
			try {
				realm = getRealm();
				// Looks across every feed, not only FEED_TAB.
				cards = realm.where(GenericCard.class).equalTo("priorityScore", 1).findAll();
				if(cards == null) {
					return false;
				}
				if(cards.size() <= 0) {
					return false;
				}
			} catch(Exception e) {
				AppLogger.logException(e);
				return false;
			}
			// reset the priority cards and hide the one just past the update limit
			try {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						for(GenericCard card : cards) {
							card.setPriorityScore(0);
							// The card ranked one past the remote update limit is hidden: with a
							// limit of 10, the priority card with absoluteRank 11 gets showCard
							// false, while ranks 1 to 10 stay visible.
							if(card.getAbsoluteRank() == (RemoteConfigManager.getInstance().getUpdateLimit() + 1)) {
								card.setShowCard(false);
							}
						}
					}
				});
			} catch(Exception e) {
				AppLogger.logException(e);
			}
			return true;
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Stores a pending upload record built from the type and id; insertOrUpdate replaces a record
	 * with the same primary key instead of adding another.
	 */
	public void saveDocumentUpload(final String id, final int documentType) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.insertOrUpdate(new DocumentUploadModel(documentType, id));
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	public void deleteDocumentUpload(final int documentType) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// Only the first record of this type is deleted; if several exist, the rest
					// remain.
					DocumentUploadModel uploadModel = realm.where(DocumentUploadModel.class).equalTo("documentType", documentType).findFirst();
					if(uploadModel != null) {
						uploadModel.deleteFromRealm();
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * The read happens inside a transaction, and the rows are detached with copyFromRealm so the
	 * list outlives the Realm. Returns an empty list when nothing is stored or on failure.
	 */
	public List<DocumentUploadModel> getDocumentUploads() {
		Realm realm = null;
		final List<DocumentUploadModel> documentUploads = new ArrayList<>();
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					List<DocumentUploadModel> uploadModels = realm.where(DocumentUploadModel.class).findAll();
					if(uploadModels != null && uploadModels.size() > 0) {
						documentUploads.addAll(realm.copyFromRealm(uploadModels));
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return documentUploads;
	}

	/**
	 * Returns the cached like flag: false both when the card was unliked and when no entry exists,
	 * so hasLike is needed to tell those apart.
	 */
	public boolean isLiked(String cardId) {
		Realm realm = null;
		try {
			realm = getRealm();
			LikeCacheModel likeCacheModel = realm.where(LikeCacheModel.class).equalTo("id", cardId).findFirst();
			if(likeCacheModel != null) {
				return likeCacheModel.isLike();
			} else {
				return false;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
			return false;
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Same lookup as isLiked, in the separate comment-like cache.
	 */
	public boolean isLikeCommentLiked(String id) {
		Realm realm = null;
		try {
			realm = getRealm();
			LikeCommentCacheModel likeCacheModel = realm.where(LikeCommentCacheModel.class).equalTo("id", id).findFirst();
			if(likeCacheModel != null) {
				return likeCacheModel.isLike();
			} else {
				return false;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
			return false;
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Updates the first card with this id in any feed, and writes only when the stored count
	 * differs from count.
	 */
	public void setCommentCount(final String id, final int count) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					GenericCard card = realm.where(GenericCard.class).equalTo("id", id).findFirst();
					if(card != null && card.getCommentCount() != count) {
						card.setCommentCount(count);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * True whenever a cache entry exists, liked or unliked.
	 */
	public boolean hasLike(String cardId) {
		Realm realm = null;
		try {
			realm = getRealm();
			LikeCacheModel likeCacheModel = realm.where(LikeCacheModel.class).equalTo("id", cardId).findFirst();
			return likeCacheModel != null;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	/**
	 * -1 means no cache entry or a failed read, which keeps it apart from a real count of 0.
	 */
	public int getLikeCount(String cardId) {
		Realm realm = null;
				try {
			realm = getRealm();
			LikeCacheModel likeCacheModel = realm.where(LikeCacheModel.class).equalTo("id", cardId).findFirst();
			if(likeCacheModel != null) {
				return likeCacheModel.getLikeCount();
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return -1;
	}

	/**
	 * Returns a detached copy of the upload with this id. When nothing matches, findFirst gives
	 * null and copyFromRealm throws on it; that is caught and logged, so a missing upload and a
	 * failed read both return null.
	 */
	public UploadVideoModel getUploadVideo(String uploadId) {
		Realm realm = null;
		try {
			realm = getRealm();
			UploadVideoModel model = realm.where(UploadVideoModel.class).equalTo("uploadId", uploadId).findFirst();
			model = realm.copyFromRealm(model);
			return model;
		} catch(Exception e) {
			AppLogger.logException(e);
			return null;
		} finally {
			closeRealm(realm);
		}
	}

	public List<NotificationReceived> getRecentNotifications() {
		Realm realm = null;
		List<NotificationReceived> list = new ArrayList<>();
		try {
			realm = getRealm();
			// A missing Realm returns the empty list directly instead of going through the
			// exception path.
			if(realm == null) {
				return list;
			}

			// notifications of the last 7 days
			RealmResults<NotificationReceived> notifications = realm.where(NotificationReceived.class)
					.isNotEmpty("keyRef")
					.greaterThan("time", System.currentTimeMillis() - 604800000L)
					.findAll();
			// Newest first. The window is 604,800,000 ms = 7 × 24 × 3600 × 1000; with now at
			// 1,000,000,000,000 the cutoff is 999,395,200,000, and rows at or before it are left
			// out, as are rows with an empty keyRef.
			notifications = notifications.sort("time", Sort.DESCENDING);
			// Detached so the list stays valid after the Realm closes in finally.
			list.addAll(realm.copyFromRealm(notifications));
			return list;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return list;
	}

	/**
	 * Builds a new NotificationReceived from the managed row before the Realm closes; null when no
	 * row has this push id or the read fails.
	 */
	public NotificationReceived getNotificationByPushId(String pushId) {
		Realm realm = null;
		NotificationReceived result = null;
		try {
			realm = getRealm();
			NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
			if(notification != null) {
				result = new NotificationReceived(notification);
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return result;
	}

	/**
	 * Collects push ids of notifications under this key that are still visible; hideNotification
	 * takes a push id out of this list. An empty key returns an empty list without opening the
	 * Realm, and closeRealm then gets null, which it ignores.
	 */
	public List<String> getVisiblePushIds(String notificationKey) {
		Realm realm = null;
		List<String> pushIds = new ArrayList<>();
		try {
			if(!TextUtils.isEmpty(notificationKey)) {
				realm = getInstance().getRealm();
				RealmResults<NotificationReceived> notifications = realm.where(NotificationReceived.class)
						.equalTo("notificationKey", notificationKey)
						.equalTo("visible", true)
						.findAll();
				for(NotificationReceived notification : notifications) {
					pushIds.add(notification.getPushId());
				}
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return pushIds;
	}

	/**
	 * Only the first row with this push id changes; an unknown id does nothing.
	 */
	public void setNotificationPersistent(final String pushId, final boolean persistent) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
					if(notification != null) {
						notification.setPersistent(persistent);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * False for an unknown push id as well as for a failed read.
	 */
	public boolean isNotificationPersistent(String pushId) {
		Realm realm = null;
		try {
			realm = getRealm();
			NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
			if(notification != null) {
				return notification.isPersistent();
			} else {
				return false;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	/**
	 * Marks the notification invisible rather than deleting it, so getNotificationByPushId still
	 * finds it until deleteOldNotifications removes it by age.
	 */
	public void hideNotification(final String pushId) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					NotificationReceived notification = realm.where(NotificationReceived.class).equalTo("pushId", pushId).findFirst();
					if(notification != null) {
						notification.setVisible(Boolean.FALSE);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Removes only the first row found with this id; deleteCardsById removes every row with it.
	 */
	public void deleteCard(final String cardId) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					GenericCard card = realm.where(GenericCard.class)
							.equalTo("id", cardId)
							.findFirst();
					if(card != null) {
						card.deleteFromRealm();
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Removes every row with this id, in one transaction.
	 */
	public void deleteCardsById(final String cardId, final String feedId) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RealmResults<GenericCard> cards = realm.where(GenericCard.class)
							.equalTo("id", cardId)
							.findAll();
					if(cards != null) {
						cards.deleteAllFromRealm();
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Among visible bucket-0 cards under this parent in this feed, except the welcome card, those
	 * with priorityScore below 1 move to bucket 2 and are hidden; cards with priorityScore 1 or
	 * more stay shown.
	 */
	public void hideStaleCards(final String feedId, final String parentId) {
		Realm realm = null;
		try {
			realm = getRealm();
			final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
					.equalTo("parentId", parentId)
					.equalTo("feedId", feedId)
					.equalTo("bucket", 0)
					.equalTo("showCard", true)
					.notEqualTo("id", RemoteConfigManager.getInstance().getWelcomeCardId())
					.findAll();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					for(GenericCard card : cards) {
						if(card.getPriorityScore() < 1) {
							card.setBucket(2);
							card.setShowCard(false);
						}
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Same priority rule over every visible card in every feed, but the bucket is left as it is;
	 * since resetFeedCards restores buckets up to 1, a card hidden here in bucket 0 or 1 can be
	 * shown again by a reset.
	 */
	public void hideLowPriorityCards() {
		Realm realm = null;
		try {
			realm = getRealm();
			final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
					.equalTo("showCard", true)
					.findAll();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					for(GenericCard card : cards) {
						if(card.getPriorityScore() < 1) {
							card.setShowCard(false);
						}
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	public GenericCard getFeedCard(String id) {
		// Shortcut for getCard in the FEED_TAB feed.
		return getCard(id, Constants.CategoryTab.FEED_TAB.toString());
	}

	/**
	 * Field names for the feed order; each entry pairs by index with the direction at the same
	 * index in getSortOrders, so both arrays must keep the same length and order.
	 */
	private String[] getSortFieldNames() {
		return new String[]{"priorityScore", "bucket", "absoluteRank", "createdAt"};
	}

	/**
	 * Returns live, auto-updating results on the caller's Realm rather than a copy: the caller
	 * must keep that Realm open while using them and close it itself. A null Realm gives null.
	 */
	public OrderedRealmCollection<com.daltavex.video_public.models.GenericCard> getFeedCards(Realm realm) {
		if(realm != null) {
			RealmResults<GenericCard> results = realm.where(GenericCard.class).equalTo("feedId", Constants.CategoryTab.FEED_TAB.toString())
					.equalTo("showCard", true)
					.findAll();
			results = results.sort(getSortFieldNames(), getSortOrders());
			return results;
		}
		return null;
	}

	/**
	 * max returns null when the feed has no visible card, which leaves the result at 0; a failed
	 * read also gives 0, so 0 alone does not show the feed is empty.
	 */
	public int getMaxBucket(String feedId) {
		Realm realm = null;
		int bucket = 0;
		try {
			realm = getRealm();
			Number number = realm.where(GenericCard.class).equalTo("showCard", true).equalTo("feedId", feedId).max("bucket");
			if(number != null) {
				bucket = number.intValue();
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return bucket;
	}

	/**
	 * Deletes cards created strictly before millis whose own bookmark flag is false; BookmarkCard
	 * rows are not read here. With no catch, a null Realm or failed transaction throws to the
	 * caller.
	 */
	public void deleteOldUnbookmarkedCards(final long millis) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RealmResults<GenericCard> cards = realm.where(GenericCard.class)
							.equalTo("bookmark", false)
							.lessThan("createdAt", millis)
							.findAll();
					if(cards != null) {
						cards.deleteAllFromRealm();
					}
				}
			});
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Directions paired with getSortFieldNames: priorityScore descending, then bucket,
	 * absoluteRank and createdAt ascending. Example: a card with priorityScore 1 comes before one
	 * with 0; between two cards of score 0, bucket 0 comes before bucket 1, and equal buckets fall
	 * back to the lower rank, then the older createdAt.
	 */
	private Sort[] getSortOrders() {
		return new Sort[]{Sort.DESCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING};
	}

	/**
	 * An empty id returns before anything changes. Otherwise the settings flag and the event are
	 * set first, so they change even if the Realm write below fails.
	 */
	public void setUserFollowing(final String userId, final boolean isFollowing) {
		if(TextUtils.isEmpty(userId)) {
			return;
		}

		// The settings hold a single boolean from the latest call, whichever user it was for.
		MainApplication.getSettings().setFollowingUser(isFollowing);
		// Posted only when some subscriber is registered for FollowUserEvent.
		if(EventBus.getDefault().hasSubscriberForEvent(FollowUserEvent.class)) {
			EventBus.getDefault().post(new FollowUserEvent(isFollowing));
		}

		Realm realm = null;
		try {
			realm = getRealm();

			if(userId != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						FollowUser followUser = realm.where(FollowUser.class).equalTo("id", userId).findFirst();
						// A new row starts unsynced; an existing one takes the new state and is
						// marked unsynced again, so the next sync sends it even if an earlier
						// state was already sent.
						if(followUser == null) {
							realm.insertOrUpdate(new FollowUser(userId, isFollowing, false));
						} else {
							followUser.setFollowing(isFollowing);
							followUser.setSynced(false);
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}

	}

	/**
	 * Maps each stored user id to its following flag, synced or not, so unfollows appear as false;
	 * on failure the entries gathered so far are returned.
	 */
	public HashMap<String, Boolean> getFollowedUsers() {
		Realm realm = null;
		HashMap<String, Boolean> map = new HashMap<>();
		try {
			realm = getRealm();
			RealmResults<FollowUser> users = realm.where(FollowUser.class).findAll();
			if(users != null) {
				for(FollowUser user : users) {
					map.put(user.getId(), user.isFollowing());
				}
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return map;
	}

	/**
	 * A null or empty list returns before the Realm is opened; ids with no row are ignored.
	 */
	public void markUsersSynced(final List<String> ids) {
		if(ids == null || ids.size() == 0) {
			return;
		}

		Realm realm = null;
		try {
			realm = getRealm();
			if(ids.size() > 0) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<FollowUser> users = realm.where(FollowUser.class).in("id", ids.toArray(new String[]{})).findAll();
						if(users != null) {
							for(FollowUser user : users) {
								user.setSynced(true);
							}
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes every follow row, synced or not.
	 */
	public void clearUsers() {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.where(FollowUser.class).findAll().deleteAllFromRealm();
					return;
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes only rows already marked synced, so changes still waiting to be sent survive.
	 */
	public void clearSyncedUsers() {
		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<FollowUser> users = realm.where(FollowUser.class).equalTo("synced", true).findAll();
						if(users != null) {
							users.deleteAllFromRealm();
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * False for an unknown user as well as for a failed read; hasUser tells whether a row exists
	 * at all.
	 */
	public boolean isUserFollowing(String userId) {
		Realm realm = null;
		try {
			realm = getRealm();
			FollowUser followUser = realm.where(FollowUser.class).equalTo("id", userId).findFirst();
			if(followUser != null) {
				return followUser.isFollowing();
			} else {
				return false;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	public boolean hasUser(String userId) {
		Realm realm = null;
		try {
			realm = getRealm();
			FollowUser followUser = realm.where(FollowUser.class).equalTo("id", userId).findFirst();
			return followUser != null;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	/**
	 * Same pending-sync pattern as setUserFollowing, keyed by the hashtag text, but with no
	 * settings flag or event.
	 */
	public void setHashTagFollowing(final String hashTag, final boolean isFollowing) {
		if(TextUtils.isEmpty(hashTag)) {
			return;
		}
		Realm realm = null;
		try {
			realm = getRealm();

			if(hashTag != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						FollowHashTag followHashTag = realm.where(FollowHashTag.class).equalTo("id", hashTag).findFirst();
						if(followHashTag == null) {
							realm.insertOrUpdate(new FollowHashTag(hashTag, isFollowing, false));
						} else {
							followHashTag.setFollowing(isFollowing);
							followHashTag.setSynced(false);
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Each stored tag, synced or not, mapped to its following flag.
	 */
	public HashMap<String, Boolean> getFollowedHashTags() {
		Realm realm = null;
		HashMap<String, Boolean> map = new HashMap<>();
		try {
			realm = getRealm();
			for(FollowHashTag tag : realm.where(FollowHashTag.class).findAll()) {
				map.put(tag.getId(), tag.isFollowing());
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return map;
	}

	/**
	 * A null or empty list returns before the Realm is opened; tags with no row are skipped.
	 */
	public void markHashTagsSynced(final List<String> ids) {
		if(ids == null || ids.size() == 0) {
			return;
		}

		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<FollowHashTag> tags = realm.where(FollowHashTag.class).in("id", ids.toArray(new String[]{})).findAll();
						if(tags != null) {
							for(FollowHashTag tag : tags) {
								tag.setSynced(true);
							}
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes only synced tag rows; unsynced changes survive.
	 */
	public void clearSyncedHashTags() {
		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<FollowHashTag> tags = realm.where(FollowHashTag.class).equalTo("synced", true).findAll();
						if(tags != null) {
							tags.deleteAllFromRealm();
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes every hashtag row, synced or not.
	 */
	public void clearHashTags() {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.where(FollowHashTag.class).findAll().deleteAllFromRealm();
					return;
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * False for an unknown tag as well as for a failed read.
	 */
	public boolean isHashTagFollowing(String hashTag) {
		Realm realm = null;
		try {
			realm = getRealm();
			FollowHashTag followHashTag = realm.where(FollowHashTag.class).equalTo("id", hashTag).findFirst();
			if(followHashTag != null) {
				return followHashTag.isFollowing();
			} else {
				return false;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	public boolean hasHashTag(String hashTag) {
		Realm realm = null;
		try {
			realm = getRealm();
			FollowHashTag followHashTag = realm.where(FollowHashTag.class).equalTo("id", hashTag).findFirst();
			return followHashTag != null;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	/**
	 * Follows the setUserFollowing pattern: an empty id returns at once, the settings flag and an
	 * EnabledFlag event are set before the Realm write, and the row is created or updated as
	 * unsynced.
	 */
	public void setJoinGroup(final String groupId, final boolean isJoined) {

		if(TextUtils.isEmpty(groupId)) {
			return;
		}

		MainApplication.getSettings().setGroupJoined(isJoined);
		if(EventBus.getDefault().hasSubscriberForEvent(EnabledFlag.class)) {
			EventBus.getDefault().post(new EnabledFlag(isJoined));
		}

		Realm realm = null;
		try {
			realm = getRealm();

			if(groupId != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						JoinGroup joinGroup = realm.where(JoinGroup.class).equalTo("id", groupId).findFirst();
						if(joinGroup == null) {
							realm.insertOrUpdate(new JoinGroup(groupId, isJoined, false));
						} else {
							joinGroup.setIsAdded(isJoined);
							joinGroup.setSynced(false);
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Unlike getFollowedUsers, only rows not yet synced are returned, mapped from group id to
	 * joined flag; markJoinGroupsSynced is what takes them out of this map.
	 */
	public HashMap<String, Boolean> getUnsyncedJoinGroups() {
		Realm realm = null;
		HashMap<String, Boolean> map = new HashMap<>();
		try {
			realm = getRealm();
			RealmResults<JoinGroup> groups = realm.where(JoinGroup.class).equalTo("synced", false).findAll();
			if(groups != null) {
				for(JoinGroup group : groups) {
					map.put(group.getId(), group.isAdded());
				}
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return map;
	}

	/**
	 * A null or empty list returns before the Realm is opened; ids with no row are ignored.
	 */
	public void markJoinGroupsSynced(final List<String> ids) {
		if(ids == null || ids.size() == 0) {
			return;
		}

		Realm realm = null;
		try {
			realm = getRealm();
			if(ids.size() > 0) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<JoinGroup> groups = realm.where(JoinGroup.class).in("id", ids.toArray(new String[]{})).findAll();
						if(groups != null) {
							for(JoinGroup group : groups) {
								group.setSynced(true);
							}
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes only synced group rows; unsynced changes survive.
	 */
	public void clearSyncedGroups() {
		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<JoinGroup> groups = realm.where(JoinGroup.class).equalTo("synced", true).findAll();
						if(groups != null) {
							groups.deleteAllFromRealm();
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Null-safe, so finally blocks can call it even when getRealm failed; each getRealm result
	 * needs one matching close on the thread that opened it.
	 */
	public void closeRealm(Realm realm) {
		if(realm != null) {
			realm.close();
		}
	}

	/**
	 * False for an unknown group as well as for a failed read; hasJoinGroup tells whether a row
	 * exists.
	 */
	public boolean isGroupJoined(String groupId) {
		Realm realm = null;
		try {
			realm = getRealm();
			JoinGroup joinGroup = realm.where(JoinGroup.class).equalTo("id", groupId).findFirst();
			if(joinGroup != null) {
				return joinGroup.isAdded();
			} else {
				return false;
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	public boolean hasJoinGroup(String groupId) {
		Realm realm = null;
		try {
			realm = getRealm();
			JoinGroup joinGroup = realm.where(JoinGroup.class).equalTo("id", groupId).findFirst();
			return joinGroup != null;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	/**
	 * Deletes every group row, synced or not.
	 */
	public void clearJoinGroups() {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.where(JoinGroup.class).findAll().deleteAllFromRealm();
					return;
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Records the chat id; hasChat only tests for the row, so saving the same id again adds
	 * nothing it can see.
	 */
	public void saveChat(final String chatId) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.insertOrUpdate(new ChatModel(chatId));
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	public boolean hasChat(String chatId) {
		Realm realm = null;
		try {
			realm = getRealm();
			ChatModel chat = realm.where(ChatModel.class).equalTo("id", chatId).findFirst();
			return chat != null;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	/**
	 * A new entry takes its initial synced state from the LikeCacheModel constructor; an existing
	 * one gets the new flag and count and is marked unsynced so the change goes out with the next
	 * sync.
	 */
	public void saveLike(final String id, final boolean isLike, final int likeCount) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					LikeCacheModel likeCacheModel = realm.where(LikeCacheModel.class).equalTo("id", id).findFirst();
					if(likeCacheModel == null) {
						realm.insertOrUpdate(new LikeCacheModel(id, isLike, likeCount));
					} else {
						likeCacheModel.setLike(isLike);
						likeCacheModel.setSynced(false);
						likeCacheModel.setLikeCount(likeCount);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Same as saveLike, in the comment-like cache.
	 */
	public void saveLikeComment(final String id, final boolean isLike, final int likeCount) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					LikeCommentCacheModel likeCacheModel = realm.where(LikeCommentCacheModel.class).equalTo("id", id).findFirst();
					if(likeCacheModel == null) {
						realm.insertOrUpdate(new LikeCommentCacheModel(id, isLike, likeCount));
					} else {
						likeCacheModel.setLike(isLike);
						likeCacheModel.setSynced(false);
						likeCacheModel.setLikeCount(likeCount);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	public boolean hasLikeComment(String id) {
		Realm realm = null;
		try {
			realm = getRealm();
			LikeCommentCacheModel likeCacheModel = realm.where(LikeCommentCacheModel.class).equalTo("id", id).findFirst();
			return likeCacheModel != null;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	/**
	 * Counts comment likes waiting to be sent; 0 also when the read fails.
	 */
	public int getUnsyncedLikeCommentCount() {
		Realm realm = null;
		try {
			realm = getRealm();
			RealmResults<LikeCommentCacheModel> likeCacheModels = realm.where(LikeCommentCacheModel.class).equalTo("synced", false).findAll();
			return likeCacheModels.size();
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return 0;
	}

	/**
	 * Splits unsynced comment likes into liked and unliked ids. Example: entries a liked and b
	 * unliked give likeIds [a] and unlikeIds [b].
	 */
	public LikeIdsRequest getUnsyncedLikeComments() {
		List<String> likeIds = new ArrayList<>();
		List<String> unlikeIds = new ArrayList<>();

		Realm realm = null;
		try {
			realm = getRealm();

			RealmResults<LikeCommentCacheModel> likeCacheModels = realm.where(LikeCommentCacheModel.class).equalTo("synced", false).findAll();

			if(likeCacheModels != null) {
				for(LikeCommentCacheModel model : likeCacheModels) {
					if(model.isLike()) {
						likeIds.add(model.getId());
					} else {
						unlikeIds.add(model.getId());
					}
				}
			}

		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}

		// Null instead of an empty request when nothing was found or the read failed, so callers
		// must null-check before sending.
		if(AppUtils.isCollectionEmpty(likeIds) && AppUtils.isCollectionEmpty(unlikeIds)) {
			return null;
		}

		return new LikeIdsRequest(likeIds, unlikeIds);
	}

	/**
	 * Splits the cached like entries into liked and unliked card ids, returning null when both
	 * lists are empty.
	 */
	public LikeUnlikeRequest getUnsyncedLikes() {
		List<String> likeIds = new ArrayList<>();
		List<String> unlikeIds = new ArrayList<>();

		Realm realm = null;
		try {
			realm = getRealm();
			RealmResults<LikeCacheModel> likeCacheModels = realm.where(LikeCacheModel.class).findAll();
			if(likeCacheModels != null) {
				for(LikeCacheModel model : likeCacheModels) {
					if(model.isLike()) {
						likeIds.add(model.getId());
					} else {
						unlikeIds.add(model.getId());
					}
				}
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}

		if(AppUtils.isCollectionEmpty(likeIds) && AppUtils.isCollectionEmpty(unlikeIds)) {
			return null;
		}

		return new LikeUnlikeRequest(likeIds, unlikeIds);
	}

	/**
	 * Marks only the ids listed as successful; entries not in the list stay unsynced, and
	 * clearSyncedLikes later deletes the synced ones.
	 */
	public void markLikesSynced(final List<String> success) {
		if(success == null || success.size() == 0) {
			return;
		}

		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null && !AppUtils.isCollectionEmpty(success)) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<LikeCacheModel> cacheModels = realm.where(LikeCacheModel.class).in("id", success.toArray(new String[]{})).findAll();
						for(LikeCacheModel model : cacheModels) {
							if(model != null) {
								model.setSynced(true);
							}
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Same as markLikesSynced, in the comment-like cache.
	 */
	public void markLikeCommentsSynced(final List<String> success) {
		if(success == null || success.size() == 0) {
			return;
		}

		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null && !AppUtils.isCollectionEmpty(success)) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<LikeCommentCacheModel> cacheModels = realm.where(LikeCommentCacheModel.class).in("id", success.toArray(new String[]{})).findAll();
						for(LikeCommentCacheModel model : cacheModels) {
							if(model != null) {
								model.setSynced(true);
							}
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes only synced like rows; pending ones survive.
	 */
	public void clearSyncedLikes() {
		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<LikeCacheModel> likes = realm.where(LikeCacheModel.class).equalTo("synced", true).findAll();
						if(likes != null) {
							likes.deleteAllFromRealm();
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes only synced comment-like rows; pending ones survive.
	 */
	public void clearSyncedLikeComments() {
		Realm realm = null;
		try {
			realm = getRealm();
			if(realm != null) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						RealmResults<LikeCommentCacheModel> likes = realm.where(LikeCommentCacheModel.class).equalTo("synced", true).findAll();
						if(likes != null) {
							likes.deleteAllFromRealm();
						}
					}
				});
			}
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Deletes all BookmarkCard rows; the bookmark flag on GenericCard rows is left untouched.
	 */
	public void clearBookmarks() {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RealmResults<BookmarkCard> bookmarkCards = realm.where(BookmarkCard.class).findAll();
					if(bookmarkCards != null) {
						bookmarkCards.deleteAllFromRealm();
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * True inserts or replaces the bookmark row; false deletes it if present, and an absent row is
	 * no error.
	 */
	public void setBookmark(final String id, final boolean isBookmark) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {

					if(isBookmark) {
						realm.insertOrUpdate(new BookmarkCard(id));
					} else {
						BookmarkCard card = realm.where(BookmarkCard.class).equalTo("id", id).findFirst();
						if(card != null) {
							card.deleteFromRealm();
						}
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Tests for a BookmarkCard row, not the bookmark flag on GenericCard.
	 */
	public boolean isBookmarked(String id) {
		Realm realm = null;
		try {
			realm = getRealm();
			BookmarkCard card = realm.where(BookmarkCard.class).equalTo("id", id).findFirst();
			return card != null;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return false;
	}

	public List<BookmarkCard> getBookmarks() {
		Realm realm = null;
		List<BookmarkCard> list = new ArrayList<>();
		try {
			realm = getRealm();
			// Detached so the list outlives the Realm; an empty table gives an empty list.
			list.addAll(realm.copyFromRealm(realm.where(BookmarkCard.class).findAll()));
			return list;
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return list;
	}

	/**
	 * Stores or replaces the upload record; getUploadVideo reads it back by uploadId.
	 */
	public void saveUploadVideo(final UploadVideoModel model) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.insertOrUpdate(model);
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Removes notifications whose time is strictly before the cutoff, visible or hidden,
	 * persistent or not.
	 */
	public void deleteOldNotifications(final long createdAt) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.where(NotificationReceived.class).lessThan("time", createdAt).findAll().deleteAllFromRealm();
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	public void saveNotification(final NotificationReceived notification) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.insertOrUpdate(notification);
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Restores cards of the current tenant with bucket up to 1: they become visible with bucket 0.
	 * Cards in bucket 2, as set by hideCardById and hideStaleCards, stay hidden. Example: buckets
	 * 0, 1 and 2 become 0, 0 and 2.
	 */
	public void resetFeedCards() {
		Realm realm = null;
		try {
			realm = getRealm();
			final RealmResults<GenericCard> cards = realm.where(GenericCard.class)
					.equalTo("tenant", MainApplication.getSettings().getTenant().fullName())
					.lessThanOrEqualTo("bucket", 1)
					.findAll();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					for(GenericCard card : cards) {
						card.setShowCard(true);
						card.setBucket(0);
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Stores or replaces the search by primary key, so repeating a search does not add a second
	 * row with the same key.
	 */
	public void saveRecentSearch(final RecentSearchModel recentSearchModel) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.insertOrUpdate(recentSearchModel);
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Searches from the last seven days, newest first, detached with copyFromRealm; adding them to
	 * this list relies on RecentSearchModel being a SearchTypeProvider.
	 */
	public List<SearchTypeProvider> getRecentSearches() {
		Realm realm = null;
		final List<SearchTypeProvider> list = new ArrayList<>();
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// searches of the last 7 days
					final RealmResults<RecentSearchModel> results = realm.where(RecentSearchModel.class).greaterThan("createdAt", System.currentTimeMillis() - 604800000L)
							.sort("createdAt", Sort.DESCENDING).findAll();
					if(results != null && results.size() > 0) {
						list.addAll(realm.copyFromRealm(results));
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return list;
	}

	public List<SearchTypeProvider> getRecentUserSearches() {
		Realm realm = null;
		final List<SearchTypeProvider> list = new ArrayList<>();
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// Same seven-day, newest-first query, limited to rows of type USER.
					final RealmResults<RecentSearchModel> results = realm.where(RecentSearchModel.class).equalTo("type", "USER").greaterThan("createdAt", System.currentTimeMillis() - 604800000L)
							.sort("createdAt", Sort.DESCENDING).findAll();
					if(results != null && results.size() > 0) {
						list.addAll(realm.copyFromRealm(results));
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return list;
	}

	/**
	 * Both type and id must match; only the first such row is removed.
	 */
	public void deleteRecentSearch(final String id, final String type) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RecentSearchModel model = realm.where(RecentSearchModel.class).equalTo("type", type).equalTo("id", id).findFirst();
					if(model != null) {
						model.deleteFromRealm();
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Stores or replaces the place by primary key.
	 */
	public void savePlace(final PlaceModel place) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.insertOrUpdate(place);
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Places with a non-empty address, newest first, detached; places without an address are
	 * stored but never returned here.
	 */
	public List<PlaceModel> getPlaces() {
		Realm realm = null;
		final List<PlaceModel> list = new ArrayList<>();
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					final RealmResults<PlaceModel> results = realm.where(PlaceModel.class).isNotEmpty("address").sort("createdAt", Sort.DESCENDING).findAll();
					if(results != null && results.size() > 0) {
						list.addAll(realm.copyFromRealm(results));
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
		return list;
	}

	/**
	 * Same effect as setBookmark(id, false).
	 */
	public void removeBookmark(final String id) {
		Realm realm = null;
		try {
			realm = getRealm();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					BookmarkCard bookmarkCard = realm.where(BookmarkCard.class).equalTo("id", id).findFirst();
					if(bookmarkCard != null) {
						bookmarkCard.deleteFromRealm();
					}
				}
			});
		} catch(Exception e) {
			AppLogger.logException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Converts each stored phone contact into a ContactModel and wraps them with the meta id and
	 * an empty second list. An empty table still yields a request with an empty contact list; a
	 * failure goes to Crashlytics instead of AppLogger and gives null.
	 */
	public ContactSyncRequest getContactsPayload(final String metaId) {
		Realm realm = null;
		try {
			realm = getRealm();
			RealmResults<PhoneContact> phoneContacts = realm.where(PhoneContact.class).findAll();

			List<ContactModel> contacts = new ArrayList<>();


			if(phoneContacts != null) {
				for(PhoneContact phoneContact : phoneContacts) {
					contacts.add(ContactModel.convertFromPhoneContact(phoneContact));
				}
			}

			return new ContactSyncRequest(metaId, contacts, new ArrayList<>());
		} catch(Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		} finally {
			closeRealm(realm);
		}
		return null;
	}

	public void savePhoneContacts(List<PhoneContact> contacts) {
		Realm realm = null;
		try {
			realm = getRealm();
			// The lambda is the transaction body, so the whole list goes in one transaction and a
			// key clash handled in insertOrUpdateSafely still lets it commit.
			realm.executeTransaction(realm1 -> insertOrUpdateSafely(contacts, realm1));
		} catch(Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		} finally {
			closeRealm(realm);
		}
	}

	/**
	 * Takes a raw List so any list of Realm objects can be passed; a key clash is logged under the
	 * RealmHelper tag, while other exceptions pass up and cancel the transaction.
	 */
	private static void insertOrUpdateSafely(List contacts, Realm realm1) {
		try {
			realm1.insertOrUpdate(contacts);
		} catch(RealmPrimaryKeyConstraintException e) {
			Log.e("RealmHelper", "Duplicate primary key ", e);
		}
	}

	// The feed screen calls these under its own names.

	public Realm openRealm() {
		// The caller owns the returned Realm and must close it with closeRealm; null when opening
		// fails.
		return getRealm();
	}

	public void clearFeedCards() {
		// Hides rather than deletes: FEED_TAB cards with bucket above 0 get showCard false, and
		// resetFeedCards can show bucket-1 ones again.
		hideFeedTabCards();
	}
}
