/*
 * Holds no state: each single-text method returns a string literal, and Java interns literals, so
 * equal texts share one String, while the three list methods build a new array on every call.
 * Prefixes, suffixes and units are joined with numbers and names by plain concatenation, so the
 * spaces written inside those literals decide the spacing of the result unless the caller adds its
 * own. Many methods return identical text under different names; each holds its own literal, so
 * editing one method's text leaves the others unchanged.
 */
package unnamed;

/**
 * The UI texts of the client (Vietnamese): labels, titles, messages and the pieces that callers
 * join with numbers. Units are appended straight after the number, as in "100xu".
 */
public final class Strings {

    // Lists

    /** One name per bullet item type; indexed by type, like the 39-entry cost table. */
    public static String[] bulletNames() {
        // A new 39-element array is built on each call, so a caller may overwrite entries without
        // affecting later calls, though calling this once per lookup allocates every time. Index 0
        // is "Hồi máu" and 38 is "Bom nguyên tử"; for example type 22 gives "Góc 89", and an index
        // below 0 or above 38 throws ArrayIndexOutOfBoundsException. Inserting or reordering an
        // entry shifts the name of every later type, so the order has to change together with the
        // cost table.
        return new String[] {"Hồi máu", "Dịch chuyển", "Tăng máu", "Chạy nhanh", "Tàng hình", "Tăng lực",
                "Trái phá", "Lựu đạn", "Mạng nhện", "Bom", "Khiên", "Đạn khói", "Tên lửa", "Thiên thạch",
                "Mưa đạn", "Sấm sét", "Đạn xuyên đất", "Khoan đất", "Chuột gắn bom", "Đạn lửa", "Bắn thẳng",
                "Bom hẹn giờ", "Góc 89", "Bắn xuống", "Sao băng", "Địa lôi", "Tên lửa đôi", "Tên lửa chùm",
                "Tên lửa dẫn đường", "Mưa tên lửa", "Ngôi sao", "Lựu đạn chùm", "Tăng giáp", "Hồi máu lớn",
                "Tàng hình nhóm", "Bay", "Tia laser", "Tên lửa lớn", "Bom nguyên tử"};
    }

    /** Graphic quality for GameScene.mode 0 to 2. */
    public static String[] graphicNames() {
        // Index 0 "Cao" is high, 1 "Trung bình" medium and 2 "Thấp" low quality; a mode outside 0
        // to 2 throws ArrayIndexOutOfBoundsException, and the array is rebuilt on each call.
        return new String[] {"Cao", "Trung bình", "Thấp"};
    }

    /** Titles of the friend list screen by mode (0 to 5). */
    public static String[] getModeLabels() {
        // Six titles, from 0 "XẾP HẠNG" (ranking) to 5 "PHÒNG" (room); for example mode 2 gives
        // "BẠN BÈ" (friends). A mode outside 0 to 5 throws ArrayIndexOutOfBoundsException, and
        // each call returns a fresh array.
        return new String[] {"XẾP HẠNG", "TÌM BẠN", "BẠN BÈ", "ĐỒNG ĐỘI", "NGƯỜI CHƠI", "PHÒNG"};
    }

    // Buttons and menu entries

    public static String back() { return "Trở lại"; }
    /**
     * backLabel, backText, backToMapLabel and getBack, like resetText further down, return the
     * same "Trở lại" as back(); each keeps its own literal, so changing the text one caller shows
     * means editing only the method it calls.
     */
    public static String backLabel() { return "Trở lại"; }
    public static String backText() { return "Trở lại"; }
    public static String backToMapLabel() { return "Trở lại"; }
    public static String changePasswordLabel() { return "Đổi mật khẩu"; }
    public static String charactersLabel() { return "Nhân vật"; }
    public static String buyItemsLabel() { return "Mua vật phẩm"; }
    public static String specialItemsLabel() { return "Vật phẩm đặc biệt"; }
    public static String clanShopLabel() { return "Cửa hàng đội"; }
    public static String friendsLabel() { return "Bạn bè"; }
    public static String getBack() { return "Trở lại"; }
    public static String giftLabel() { return "Quà may mắn"; }
    public static String luckyWheelLabel() { return "Vòng quay may mắn"; }
    public static String missionsLabel() { return "Nhiệm vụ"; }
    public static String resetText() { return "Trở lại"; }
    /**
     * Returns "Mua", as extraButtonLabel does; the two are separate literals and change
     * independently.
     */
    public static String buyLabel() { return "Mua"; }
    public static String cancelLabel() { return "Hủy"; }
    public static String closeLabel() { return "Đóng"; }
    public static String collectLabel() { return "Nhận"; }
    /**
     * The text "Đồng ý" is also quoted inside optionsMessage, which tells the player to press it,
     * so changing one without the other leaves that message naming a button text that is not
     * shown.
     */
    public static String confirmLabel() { return "Đồng ý"; }
    public static String connectText() { return "Kết nối"; }
    public static String exitLabel() { return "Thoát"; }
    public static String extraButtonLabel() { return "Mua"; }
    public static String getButtonText() { return "Chọn"; }
    public static String getMenuLabel() { return "Menu"; }
    public static String getNoLabel() { return "Không"; }
    public static String infoLabel() { return "Thông tin"; }
    public static String itemsLabel() { return "Vật phẩm"; }
    public static String changeTeamLabel() { return "Đổi đội"; }
    public static String mapLabel() { return "Bản đồ"; }
    /**
     * lockLabel returns "Bắt đầu", the same text as start() and startLabel().
     */
    public static String lockLabel() { return "Bắt đầu"; }
    /**
     * luongOptionLabel matches buyWithLuongLabel and xuOptionLabel matches buyWithXuLabel word for
     * word; each pair is two separate literals.
     */
    public static String luongOptionLabel() { return "Mua bằng lượng"; }
    public static String moveLabel() { return "Chuyển"; }
    public static String ok() { return "OK"; }
    public static String okLabel() { return "OK"; }
    public static String openLabel() { return "Mở"; }
    /**
     * The four room option names, betOption through passwordOption, are short labels without a
     * colon; the matching input prompts, such as roomNamePrompt and roomPasswordPrompt, end with
     * ":" themselves.
     */
    public static String betOption() { return "Tiền cược"; }
    public static String roomNameOption() { return "Tên phòng"; }
    public static String playerCountOption() { return "Số người"; }
    public static String passwordOption() { return "Mật khẩu"; }
    public static String optionsLabel() { return "Cài đặt"; }
    public static String playerOptionLabel() { return "Người chơi"; }
    public static String readyLabel() { return "Sẵn sàng"; }
    public static String remember() { return "Ghi nhớ"; }
    public static String resume() { return "Tiếp tục"; }
    public static String roomOptionLabel() { return "Cài đặt phòng"; }
    public static String selectLabel() { return "Chọn"; }
    public static String buyWithXuLabel() { return "Mua bằng xu"; }
    public static String buyWithLuongLabel() { return "Mua bằng lượng"; }
    public static String signOutLabel() { return "Đăng xuất"; }
    public static String skipTurnLabel() { return "Bỏ lượt"; }
    public static String specialItemOptionLabel() { return "Sử dụng"; }
    public static String specialLabel() { return "Đặc biệt"; }
    public static String spinLabel() { return "Quay"; }
    public static String start() { return "Bắt đầu"; }
    public static String startLabel() { return "Bắt đầu"; }
    public static String statPointsLabel() { return "Nâng cấp"; }
    public static String submit() { return "Nhận thưởng"; }
    public static String surrenderLabel() { return "Đầu hàng"; }
    /**
     * swapLabel returns "Sẵn sàng", the same text as readyLabel, while cancelReadyLabel carries
     * the longer "Hủy sẵn sàng".
     */
    public static String swapLabel() { return "Sẵn sàng"; }
    public static String cancelReadyLabel() { return "Hủy sẵn sàng"; }
    public static String toggleEquipLabel() { return "Mặc/Tháo"; }
    public static String xuOptionLabel() { return "Mua bằng xu"; }

    // Whole messages

    public static String betTooHighText() { return "Tiền cược lớn hơn số xu của bạn."; }
    /**
     * Every text in this group except processing() and trainingLabel() ends in its own ".", "?",
     * "!", ":" or "...", so nothing needs appending; the ones ending in ":" are input prompts.
     */
    public static String buyConfirmText() { return "Bạn có chắc muốn mua vật phẩm này?"; }
    public static String cannotKickMessage() { return "Không thể đuổi người chơi đã sẵn sàng."; }
    public static String cannotLeaveMessage() { return "Bạn đang sẵn sàng, không thể rời phòng."; }
    public static String cannotUseMessage() { return "Bạn chưa có vật phẩm này."; }
    public static String inviteDeclinedMessage() { return "Đã từ chối lời mời."; }
    public static String retypePasswordPrompt() { return "Nhập lại mật khẩu:"; }
    public static String confirmOpenLink() { return "Bạn có muốn mở liên kết này?"; }
    public static String roomNamePrompt() { return "Nhập tên phòng:"; }
    public static String confirmSend() { return "Bạn có chắc muốn mua?"; }
    public static String addFriendFailed() { return "Không thể thêm bạn."; }
    public static String connecting() { return "Đang kết nối..."; }
    public static String friendAdded() { return "Đã thêm bạn."; }
    public static String entrySent() { return "Đã gửi tin nhắn."; }
    public static String equipWarning() { return "Đang thay trang bị..."; }
    public static String exitMessage() { return "Bạn có muốn thoát game?"; }
    public static String firstPrompt() { return "Tốt lắm! Giờ hãy thử di chuyển."; }
    public static String getBuySuccessText() { return "Đã gửi yêu cầu mua."; }
    public static String getConfirmText() { return "Lưu thay đổi chỉ số?"; }
    public static String getEquippedMessage() { return "Đang tải..."; }
    public static String getExitMainText() { return "Thoát về màn hình chính?"; }
    public static String getExitText() { return "Bạn có muốn thoát trận?"; }
    public static String getInviteSentMessage() { return "Đã gửi lời mời."; }
    public static String getMaxReachedMessage() { return "Gửi quá nhanh, vui lòng chờ."; }
    /**
     * getMessageText, getNoticeText, pleaseWait, readyWaitText and waitingText all return "Vui
     * lòng chờ..."; loading, loadingText and getEquippedMessage likewise share "Đang tải...".
     */
    public static String getMessageText() { return "Vui lòng chờ..."; }
    public static String getNextPageMessage() { return "Đang tải trang sau..."; }
    public static String getNewNamePrompt() { return "Nhập tên bạn muốn thêm:"; }
    public static String getNotEnoughText() { return "Bạn không đủ lượng."; }
    public static String getNoticeText() { return "Vui lòng chờ..."; }
    public static String getReloadText() { return "Đang tải danh sách..."; }
    public static String getSelectHintText() { return "Đang chọn bản đồ..."; }
    public static String getServerListPrompt() { return "Đang tải danh sách máy chủ..."; }
    public static String getPreviousPageMessage() { return "Đang tải trang trước..."; }
    public static String leaveConfirmText() { return "Đang rời trận đấu..."; }
    public static String leftRoom() { return "Bạn đã rời phòng."; }
    public static String loading() { return "Đang tải..."; }
    public static String loadingText() { return "Đang tải..."; }
    public static String loggingIn() { return "Đang đăng nhập..."; }
    public static String passwordChanged() { return "Đổi mật khẩu thành công."; }
    /**
     * passwordsDiffer and passwordMismatch return the same sentence; registerPasswordRequired
     * matches passwordRequired and registerUsernameRequired matches usernameRequired in the same
     * way.
     */
    public static String passwordsDiffer() { return "Mật khẩu nhập lại không khớp."; }
    public static String nameSentMessage() { return "Đã đặt mật khẩu phòng."; }
    public static String nameSubmittedMessage() { return "Đã đổi tên phòng."; }
    /**
     * The minimum of 4 is written into the sentence rather than passed in, so a different length
     * limit needs this literal edited by hand.
     */
    public static String nameTooShortMessage() { return "Tên phải có ít nhất 4 ký tự."; }
    public static String needOldPassword() { return "Bạn chưa nhập mật khẩu cũ!"; }
    public static String needNewPassword() { return "Bạn chưa nhập mật khẩu mới!"; }
    public static String needRetypedPassword() { return "Bạn chưa nhập lại mật khẩu mới!"; }
    public static String networkStatusBusy() { return "Máy chủ đang bận, vui lòng thử lại sau."; }
    public static String networkStatusFailed() { return "Thao tác thất bại."; }
    public static String networkStatusOk() { return "Thao tác thành công."; }
    public static String newPasswordPrompt() { return "Mật khẩu mới:"; }
    public static String noEventText() { return "Hiện không có sự kiện nào."; }
    public static String noItemMessage() { return "Chưa chọn vật phẩm."; }
    public static String noItemsMessage() { return "Bạn chưa có trang bị nào."; }
    public static String playerNotFound() { return "Không tìm thấy người chơi này."; }
    /**
     * notEnoughCoinsText (no xu), notEnoughMoney (no xu to bet) and notEnoughMoneyMessage (no
     * money) are three different sentences, while getNotEnoughText is the one for lượng.
     */
    public static String notEnoughCoinsText() { return "Bạn không đủ xu."; }
    public static String notEnoughMoney() { return "Bạn không đủ xu để cược."; }
    public static String notEnoughMoneyMessage() { return "Bạn không đủ tiền."; }
    public static String roomPasswordPrompt() { return "Nhập mật khẩu phòng:"; }
    public static String oldPasswordPrompt() { return "Mật khẩu cũ:"; }
    public static String leaveRoomConfirmMessage() { return "Bạn có muốn rời phòng?"; }
    public static String openUrlPrompt() { return "Mở trang web ngay?"; }
    public static String optionsMessage() { return "Bấm đồng ý để thoát game."; }
    public static String outOfStockMessage() { return "Bạn đã có tối đa vật phẩm này."; }
    public static String passwordMismatch() { return "Mật khẩu nhập lại không khớp."; }
    public static String passwordRequired() { return "Bạn chưa nhập mật khẩu."; }
    public static String pinRequired() { return "Bạn chưa nhập mã thẻ!"; }
    public static String pleaseWait() { return "Vui lòng chờ..."; }
    public static String processing() { return "Đang xử lý"; }
    public static String purchaseSentText() { return "Đã gửi yêu cầu mua."; }
    public static String readyWaitText() { return "Vui lòng chờ..."; }
    public static String registering() { return "Đang đăng ký..."; }
    public static String registerPasswordRequired() { return "Bạn chưa nhập mật khẩu."; }
    public static String registerUsernameRequired() { return "Bạn chưa nhập tên tài khoản."; }
    public static String removeDoneText() { return "Đã gửi yêu cầu."; }
    public static String messageSentMessage() { return "Đã gửi tin nhắn."; }
    public static String requestSent() { return "Đã gửi yêu cầu."; }
    /**
     * removeDoneText, requestSent and requestSentMessage all return "Đã gửi yêu cầu."; entrySent,
     * messageSentMessage and smsSent share "Đã gửi tin nhắn.", and getBuySuccessText equals
     * purchaseSentText.
     */
    public static String requestSentMessage() { return "Đã gửi yêu cầu."; }
    public static String friendRequestMessage() { return "Đang gửi yêu cầu kết bạn..."; }
    public static String inviteAcceptedMessage() { return "Đã chấp nhận lời mời."; }
    /**
     * firstPrompt, secondPrompt and thirdPrompt read as a sequence: move, then set angle and
     * power, then shoot down the opponent.
     */
    public static String secondPrompt() { return "Giỏi lắm! Giờ hãy chỉnh góc và lực bắn."; }
    public static String sentMessage() { return "Đã gửi."; }
    public static String serialRequired() { return "Bạn chưa nhập số seri!"; }
    public static String serverListReset() { return "Đã làm mới danh sách máy chủ."; }
    public static String setLevelQuestion() { return "Nhập tiền cược:"; }
    public static String signOutQuestion() { return "Bạn có muốn đăng xuất?"; }
    public static String smsDeclined() { return "Yêu cầu đã bị từ chối."; }
    public static String smsFailed() { return "Gửi tin nhắn thất bại."; }
    public static String smsSent() { return "Đã gửi tin nhắn."; }
    public static String contributeXuPrompt() { return "Nhập số xu muốn góp:"; }
    public static String startingText() { return "Đang bắt đầu..."; }
    public static String successMessage() { return "Giao dịch thành công."; }
    public static String thirdPrompt() { return "Hãy bắn hạ đối thủ!"; }
    public static String trainingLabel() { return "Luyện tập"; }
    public static String tutorialAfterMoveText() { return "Dùng phím trái, phải để di chuyển."; }
    public static String tutorialAfterWalkText() { return "Tốt lắm! Giờ hãy ngắm và bắn."; }
    public static String tutorialEnemyFallText() { return "Đối thủ đã rơi khỏi bản đồ!"; }
    public static String tutorialFinishText() { return "Bạn đã hoàn thành phần hướng dẫn!"; }
    public static String updatingData() { return "Đang cập nhật dữ liệu..."; }
    public static String usernameRequired() { return "Bạn chưa nhập tên tài khoản."; }
    public static String contributeLuongPrompt() { return "Nhập số lượng muốn góp:"; }
    public static String waitBeforeRetry() { return "Vui lòng chờ giây lát."; }
    public static String waitingText() { return "Vui lòng chờ..."; }
    public static String warningText() { return "Kết nối chậm, vui lòng chờ."; }

    // Prefixes, suffixes and units of composed messages

    public static String buyPrefix() { return "Bạn có chắc muốn trả "; }
    /**
     * Ends in ": ", so the balance joins without any added space; for example appending 500 gives
     * "Mua bằng xu. Tài khoản: 500". getBalanceLabel is the lượng counterpart with the same
     * ending.
     */
    public static String confirmBuyPrefix() { return "Mua bằng xu. Tài khoản: "; }
    /**
     * The trailing space separates the level, so appending 10 gives "Cần đạt cấp 10".
     */
    public static String requiredLevelPrefix() { return "Cần đạt cấp "; }
    /**
     * No leading space, following the class rule that units come straight after the number, so 30
     * joined with it gives "30ngày"; dayUnit and statusUnit return the same text.
     */
    public static String daysSuffix() { return "ngày"; }
    public static String replyPrefix() { return "Trả lời "; }
    public static String getBalanceLabel() { return "Mua bằng lượng. Tài khoản: "; }
    /**
     * Returns "lượng", as do secondaryCurrencyName, gemsName, gemUnit, getSuffix, levelSuffix,
     * luongUnit and unitLuong; the "xu" unit is returned by coinUnit, currencySuffix, getUnit,
     * getXuUnit, goldName, primaryCurrencyName, unitXu and xuUnit.
     */
    public static String getCoinUnit() { return "lượng"; }
    public static String getMessageToPrefix() { return "Nhắn tin cho "; }
    /**
     * The prefix ends and the suffix starts with a space, so prefix + 3 + suffix gives "Chỉ được
     * mang tối đa 3 vật phẩm loại này." with both gaps supplied by the literals; trimming either
     * joins the number to a word.
     */
    public static String itemLimitPrefix() { return "Chỉ được mang tối đa "; }
    public static String itemLimitSuffix() { return " vật phẩm loại này."; }
    /**
     * Trailing space before the number, as with buyPrefix and spendPrompt, which return identical
     * text to each other.
     */
    public static String maxLevelPrefix() { return "Tiền cược tối đa là "; }
    public static String progressMessage() { return "Đang tải dữ liệu"; }
    public static String secondaryCurrencyName() { return "lượng"; }
    /**
     * viewingPrefix and befriendingPrefix end without a space or colon, unlike replyPrefix and
     * getMessageToPrefix, so any gap before the following name has to come from the caller.
     */
    public static String viewingPrefix() { return "Đang xem"; }
    public static String befriendingPrefix() { return "Đang kết bạn với"; }
    /**
     * Three ASCII periods rather than a single ellipsis character, the same dots the loading texts
     * end with.
     */
    public static String serverSuffix() { return "..."; }
    public static String spendPrompt() { return "Bạn có chắc muốn trả "; }

    // Titles and headers

    public static String buyDialogTitle() { return "Chọn số lượng"; }
    /**
     * Screen titles are in capitals while headers and popup titles are in sentence case;
     * popupTitle and quantityPopupTitle both return "Số lượng", and itemsTitle matches itemsLabel.
     */
    public static String buyTitle() { return "MUA VẬT PHẨM"; }
    public static String cardListHeader() { return "Chọn hình thức nạp"; }
    public static String cardListTitle() { return "NẠP TIỀN"; }
    public static String equipTitle() { return "TRANG BỊ"; }
    public static String getClanSubtitle() { return "Danh sách đội"; }
    public static String getClanTitle() { return "ĐỘI"; }
    public static String getDetailLabel() { return "Tên nhân vật"; }
    public static String getListTitle() { return "Chọn phòng để chơi"; }
    public static String getRoomTitle() { return "THÀNH VIÊN ĐỘI"; }
    public static String historyHeader() { return "Người gửi"; }
    public static String historyTitle() { return "TIN NHẮN"; }
    public static String itemGridTitle() { return "ĐẶC BIỆT"; }
    public static String itemsTitle() { return "Vật phẩm"; }
    public static String optionsTitle() { return "CÀI ĐẶT"; }
    public static String popupTitle() { return "Số lượng"; }
    public static String quantityPopupTitle() { return "Số lượng"; }
    public static String shopTitle() { return "CỬA HÀNG"; }
    public static String statusHeader() { return "Trạng thái"; }
    /**
     * The capitalised form of the "Vật phẩm" that itemsTitle returns.
     */
    public static String titleText() { return "VẬT PHẨM"; }

    // Drawn labels and hints

    public static String drawRgbLabel() { return "Vẽ RGB"; }
    /**
     * The three empty-list hints are separate lines of one notice; emptyHint2 and emptyHint3 form
     * one sentence but neither carries a joining space, so they read correctly only on separate
     * lines or joined with one, and getEmptyHint1 to getEmptyHint3 follow the same layout.
     */
    public static String emptyHint1() { return "Chưa có tin nhắn nào."; }
    public static String emptyHint2() { return "Tin nhắn mới"; }
    public static String emptyHint3() { return "sẽ hiện ở đây."; }
    public static String freeCameraHint() { return "Chế độ xem tự do"; }
    public static String getEmptyHint1() { return "Danh sách bạn bè trống."; }
    public static String getEmptyHint2() { return "Chọn Menu để"; }
    public static String getEmptyHint3() { return "thêm bạn mới."; }
    public static String getTimeLeftLabel() { return "Còn lại"; }
    public static String graphicLabel() { return "Đồ họa"; }
    public static String hostLabel() { return "Chủ phòng"; }
    public static String regionLabel() { return "Khu vực"; }
    public static String soundLabel() { return "Âm thanh"; }
    public static String vibrateLabel() { return "Rung"; }

    // Labels and units joined with values

    public static String allFilterLabel() { return "Tất cả"; }
    /**
     * balanceLabel, moneyLabel and usernameLabel all return "Tài khoản".
     */
    public static String balanceLabel() { return "Tài khoản"; }
    public static String bundlePrefix() { return "Gói"; }
    public static String coinUnit() { return "xu"; }
    public static String currencySuffix() { return "xu"; }
    public static String dayUnit() { return "ngày"; }
    /**
     * The match results drawResultText, loseText and winText are in capitals, unlike the lowercase
     * win and loss suffixes.
     */
    public static String drawResultText() { return "HÒA"; }
    public static String equippedFilterLabel() { return "Đang mặc"; }
    public static String expiryLabel() { return "Hạn dùng"; }
    /**
     * No leading space, so 150 followed by it gives "150XP".
     */
    public static String expSuffix() { return "XP"; }
    /**
     * firstStatLabel to thirdStatLabel name three stats (force, damage, blast range), a different
     * set from the five stat names that follow.
     */
    public static String firstStatLabel() { return "Lực"; }
    public static String secondStatLabel() { return "Sát thương"; }
    public static String thirdStatLabel() { return "Phạm vi nổ"; }
    public static String firstStatName() { return "Máu"; }
    public static String secondStatName() { return "Sức mạnh"; }
    public static String thirdStatName() { return "Phòng thủ"; }
    public static String fourthStatName() { return "May mắn"; }
    public static String fifthStatName() { return "Đồng đội"; }
    /**
     * getStatName1 to getStatName5 return, in order, the same texts as firstStatName to
     * fifthStatName.
     */
    public static String getStatName1() { return "Máu"; }
    public static String getStatName2() { return "Sức mạnh"; }
    public static String getStatName3() { return "Phòng thủ"; }
    public static String getStatName4() { return "May mắn"; }
    public static String getStatName5() { return "Đồng đội"; }
    public static String gemsName() { return "lượng"; }
    public static String gemUnit() { return "lượng"; }
    public static String getBonusLabel() { return "Kinh nghiệm"; }
    public static String getRoomLabel() { return "Phòng"; }
    public static String getLevelLabel() { return "Cấp"; }
    public static String getMembersLabel() { return "Thành viên"; }
    public static String getNamePrompt() { return "Mật khẩu phòng"; }
    public static String getNoMembersText() { return "Chưa có thành viên nào."; }
    public static String getFundLabel() { return "Quỹ"; }
    public static String getRegionLabel() { return "KHU VỰC"; }
    public static String getSlotsLabel() { return "Tối đa"; }
    public static String getSuffix() { return "lượng"; }
    public static String getUnit() { return "xu"; }
    public static String getXuUnit() { return "xu"; }
    public static String goldName() { return "xu"; }
    /**
     * idLabel returns "Cấp", the same as getLevelLabel, and levelLabel returns "Khu vực", the same
     * as regionLabel.
     */
    public static String idLabel() { return "Cấp"; }
    public static String levelLabel() { return "Khu vực"; }
    public static String levelSuffix() { return "lượng"; }
    public static String freeLabel() { return "Miễn phí"; }
    public static String loseText() { return "THUA"; }
    /**
     * Unlike the units, lossesSuffix and winsSuffix begin with a space, so 12 joined with them
     * gives "12 thua" and "12 thắng".
     */
    public static String lossesSuffix() { return " thua"; }
    public static String luongUnit() { return "lượng"; }
    public static String moneyLabel() { return "Tài khoản"; }
    public static String nameLabel() { return "Đội"; }
    public static String nothingText() { return "Chúc may mắn lần sau."; }
    public static String passwordLabel() { return "Mật khẩu"; }
    /**
     * piecesUnit, popupUnit and quantityUnit all return "cái", placed straight after the count as
     * in "5cái".
     */
    public static String piecesUnit() { return "cái"; }
    public static String pinPrompt() { return "Mã thẻ"; }
    public static String recordLabel() { return "Thành tích"; }
    public static String ownRecordLabel() { return "Thành tích của tôi"; }
    public static String popupUnit() { return "cái"; }
    public static String priceLabel() { return "Giá"; }
    public static String primaryCurrencyName() { return "xu"; }
    public static String quantityUnit() { return "cái"; }
    /**
     * The trailing space separates what follows, so appending "100xu" gives "Bạn nhận được 100xu".
     */
    public static String receivedPrefix() { return "Bạn nhận được "; }
    public static String rewardLabel() { return "Thưởng"; }
    public static String rgbOffText() { return "TẮT"; }
    public static String rgbOnText() { return "BẬT"; }
    public static String serialPrompt() { return "Số seri"; }
    public static String specialBonusText() { return "Có chỉ số đặc biệt."; }
    public static String specialItemPrefix() { return "Rương"; }
    /**
     * statusLabel returns "Thời hạn" while expiryLabel returns "Hạn dùng"; the two are different
     * texts.
     */
    public static String statusLabel() { return "Thời hạn"; }
    public static String statusUnit() { return "ngày"; }
    public static String stockLabel() { return "Đang có"; }
    /**
     * The parentheses are part of the literal itself.
     */
    public static String teamLabel() { return "(đội)"; }
    public static String tierLabel() { return "Bậc"; }
    public static String unitLuong() { return "lượng"; }
    public static String unitXu() { return "xu"; }
    public static String usernameLabel() { return "Tài khoản"; }
    public static String winsSuffix() { return " thắng"; }
    public static String winText() { return "THẮNG"; }
    public static String xuUnit() { return "xu"; }
    /**
     * Ends with a period like the whole messages, although it sits among the labels.
     */
    public static String amountInvalid() { return "Số không hợp lệ."; }
}
