/*
 * Models the new task list reply in three nested levels: a list of sections, each with a type, a
 * title and its tasks, where each task may name a store and that store a commission rate. Only the
 * task level and below implement Parcelable, so one task, together with its store and rate, can be
 * put into an Intent or Bundle and rebuilt on the other side. Each Parcelable class writes its
 * fields in a fixed order in writeToParcel, and its Parcel constructor reads them back in the same
 * order. Its CREATOR is what the platform calls to rebuild it.
 */
package com.melbelix.fatcoupon.me.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of the new task list request: task sections by type. */
public class NewTaskListBean {
    /**
     * The list of sections; it is null if the reply had no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One section of the reply; it is not Parcelable itself, so only its single tasks travel
     * between screens.
     */
    public static class DataBean {
        /**
         * The section kind as a string; this class neither interprets it nor checks it.
         */
        private String type;
        private String title;
        private List<TasksBean> tasks;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public void setTasks(List<TasksBean> tasks) {
            this.tasks = tasks;
        }

        /**
         * One task entry; it implements Parcelable so that it can be passed whole inside an Intent
         * or Bundle.
         */
        public static class TasksBean implements Parcelable {
            private String image;
            private String title;
            private String description;
            /**
             * Coin reward kept as text, so any arithmetic needs a parse by the caller.
             */
            private String point;
            private String link;
            private String storeId;
            private StoreBean store;

            /**
             * Empty constructor for building an instance field by field; the Parcel constructor
             * below is used only by CREATOR.
             */
            public TasksBean() {
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public StoreBean getStore() {
                return store;
            }

            public void setStore(StoreBean store) {
                this.store = store;
            }

            /**
             * Reads six strings and then the store, in exactly the order writeToParcel writes
             * them. A field added or moved in one method but not the other shifts every later read
             * onto the wrong value.
             */
            protected TasksBean(Parcel in) {
                image = in.readString();
                title = in.readString();
                description = in.readString();
                point = in.readString();
                link = in.readString();
                storeId = in.readString();
                // Uses StoreBean's class loader so the nested object can be rebuilt. A null store
                // was written as a null marker and comes back as null.
                store = in.readParcelable(StoreBean.class.getClassLoader());
            }

            /**
             * Writes image, title, description, point, link and storeId, then the store; null
             * strings and a null store are both allowed by Parcel.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(image);
                dest.writeString(title);
                dest.writeString(description);
                dest.writeString(point);
                dest.writeString(link);
                dest.writeString(storeId);
                dest.writeParcelable(store, flags);
            }

            /**
             * Zero tells the platform that the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Static CREATOR field that the Parcelable contract requires; without it, reading a
             * TasksBean from a Parcel or Bundle fails at run time.
             */
            public static final Creator<TasksBean> CREATOR = new Creator<TasksBean>() {
                @Override
                public TasksBean createFromParcel(Parcel in) {
                    return new TasksBean(in);
                }

                @Override
                public TasksBean[] newArray(int size) {
                    // Returns an array of nulls of the given size, which the platform fills when
                    // it reads a typed array.
                    return new TasksBean[size];
                }
            };

            /**
             * Store details nested inside a task; it is Parcelable so that it can travel inside a
             * parcelled TasksBean.
             */
            public static class StoreBean implements Parcelable {
                private String name;
                /**
                 * Kept as raw text; the way a store is opened is decided by whoever reads this
                 * value.
                 */
                private String appOpenMode;
                private CommissionRateBean commissionRate;

                public StoreBean() {
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAppOpenMode() {
                    return appOpenMode;
                }

                public void setAppOpenMode(String appOpenMode) {
                    this.appOpenMode = appOpenMode;
                }

                public CommissionRateBean getCommissionRate() {
                    return commissionRate;
                }

                public void setCommissionRate(CommissionRateBean commissionRate) {
                    this.commissionRate = commissionRate;
                }

                /**
                 * Order must match writeToParcel: name, then appOpenMode, then the commission
                 * rate.
                 */
                protected StoreBean(Parcel in) {
                    name = in.readString();
                    appOpenMode = in.readString();
                    // Reads the nested rate with its own class loader; a null rate that was
                    // written comes back as null.
                    commissionRate = in.readParcelable(CommissionRateBean.class.getClassLoader());
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(appOpenMode);
                    // The flags are passed on to the nested rate so that it is written with the
                    // same settings as its store.
                    dest.writeParcelable(commissionRate, flags);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<StoreBean> CREATOR = new Creator<StoreBean>() {
                    @Override
                    public StoreBean createFromParcel(Parcel in) {
                        return new StoreBean(in);
                    }

                    @Override
                    public StoreBean[] newArray(int size) {
                        return new StoreBean[size];
                    }
                };

                /**
                 * The commission details of a store, made Parcelable so that they can sit inside a
                 * parcelled StoreBean.
                 */
                public static class CommissionRateBean implements Parcelable {
                    /**
                     * Stored as one byte in a parcel: 1 for true and 0 for false.
                     */
                    private boolean isDisableFirstOrderBonus;
                    private String rate;
                    private String originalRate;

                    /**
                     * Empty constructor for building an instance field by field outside of
                     * parcelling.
                     */
                    public CommissionRateBean() {
                    }

                    public boolean isDisableFirstOrderBonus() {
                        return isDisableFirstOrderBonus;
                    }

                    public void setDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                        this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
                    }

                    /**
                     * This pair and the pair above read and write the same field, so a value set
                     * through either pair is seen through both.
                     */
                    public boolean isIsDisableFirstOrderBonus() {
                        return isDisableFirstOrderBonus;
                    }

                    public void setIsDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                        this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
                    }

                    public String getRate() {
                        return rate;
                    }

                    public void setRate(String rate) {
                        this.rate = rate;
                    }

                    public String getOriginalRate() {
                        return originalRate;
                    }

                    public void setOriginalRate(String originalRate) {
                        this.originalRate = originalRate;
                    }

                    protected CommissionRateBean(Parcel in) {
                        // Any non-zero byte becomes true; writeToParcel only ever writes 1 or 0,
                        // so the round trip keeps the value.
                        isDisableFirstOrderBonus = in.readByte() != 0;
                        rate = in.readString();
                        originalRate = in.readString();
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The boolean goes first, before the two strings; the Parcel constructor
                        // reads it in the same position.
                        dest.writeByte((byte) (isDisableFirstOrderBonus ? 1 : 0));
                        dest.writeString(rate);
                        dest.writeString(originalRate);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Required CREATOR through which StoreBean's readParcelable rebuilds this
                     * object.
                     */
                    public static final Creator<CommissionRateBean> CREATOR = new Creator<CommissionRateBean>() {
                        @Override
                        public CommissionRateBean createFromParcel(Parcel in) {
                            return new CommissionRateBean(in);
                        }

                        @Override
                        public CommissionRateBean[] newArray(int size) {
                            return new CommissionRateBean[size];
                        }
                    };
                }
            }
        }
    }
}
