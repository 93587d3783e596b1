-- Tables of the app API. Times are UNIX seconds, money is fen.

CREATE TABLE IF NOT EXISTS account (
    account_id INT AUTO_INCREMENT PRIMARY KEY,
    mobile VARCHAR(20) UNIQUE,
    mobile_active TINYINT NOT NULL DEFAULT 1,
    password CHAR(32),
    nickname VARCHAR(64),
    avatar VARCHAR(255),
    copyright_person_type VARCHAR(16),
    copyright_person VARCHAR(128),
    certificate_no VARCHAR(64),
    certificate_picture VARCHAR(255),
    province INT,
    city INT,
    bank_name VARCHAR(128),
    bank_account VARCHAR(64),
    certification_status VARCHAR(16) NOT NULL DEFAULT 'NEVER',
    balance BIGINT NOT NULL DEFAULT 0,
    create_time INT NOT NULL
);

-- WeChat openids (per WeChat app id) and Weibo uids (app_id '') bound to accounts
CREATE TABLE IF NOT EXISTS account_bind (
    bind_type VARCHAR(8) NOT NULL,
    app_id VARCHAR(64) NOT NULL,
    open_id VARCHAR(64) NOT NULL,
    account_id INT NOT NULL,
    create_time INT NOT NULL,
    PRIMARY KEY (bind_type, app_id, open_id)
);

CREATE TABLE IF NOT EXISTS area (
    area_id INT PRIMARY KEY,
    area_name VARCHAR(64) NOT NULL,
    parent_id INT NOT NULL DEFAULT 0,
    mainstream TINYINT NOT NULL DEFAULT 0,
    sort INT NOT NULL DEFAULT 0,
    update_time INT NOT NULL
);

CREATE TABLE IF NOT EXISTS country (
    country_id INT PRIMARY KEY,
    country_name VARCHAR(64) NOT NULL,
    update_time INT NOT NULL
);

CREATE TABLE IF NOT EXISTS banner (
    banner_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(128),
    picture VARCHAR(255) NOT NULL,
    url VARCHAR(255),
    position VARCHAR(16) NOT NULL,
    status VARCHAR(8) NOT NULL DEFAULT 'ENABLE',
    sort INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS category (
    category_id INT AUTO_INCREMENT PRIMARY KEY,
    category_name VARCHAR(64) NOT NULL UNIQUE,
    category_text VARCHAR(64),
    parent_id INT NOT NULL DEFAULT 0,
    status VARCHAR(8) NOT NULL DEFAULT 'ENABLE',
    sort INT NOT NULL DEFAULT 0,
    update_time INT NOT NULL
);

CREATE TABLE IF NOT EXISTS search_word (
    word_id INT AUTO_INCREMENT PRIMARY KEY,
    word VARCHAR(64) NOT NULL,
    create_time INT NOT NULL
);

CREATE TABLE IF NOT EXISTS spread_bonus_limit (
    day_limit INT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS sub_channel (
    sub_channel_id INT AUTO_INCREMENT PRIMARY KEY,
    sub_channel_name VARCHAR(64) NOT NULL,
    picture VARCHAR(255),
    url VARCHAR(255),
    sub_channel_type VARCHAR(16) NOT NULL,
    province_id INT,
    sort INT NOT NULL DEFAULT 0
);

-- Cuts of an organisation account; org_account_id NULL: the platform's own (system) cuts
CREATE TABLE IF NOT EXISTS org_account_cut (
    cut_id INT AUTO_INCREMENT PRIMARY KEY,
    org_account_id INT,
    cut_name VARCHAR(64) NOT NULL,
    percent INT NOT NULL,
    sort INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS app (
    app_id INT AUTO_INCREMENT PRIMARY KEY,
    system VARCHAR(8) NOT NULL,
    version VARCHAR(16) NOT NULL,
    download_url VARCHAR(255),
    description VARCHAR(1000),
    force_update TINYINT NOT NULL DEFAULT 0,
    create_time INT NOT NULL
);

-- Orders of the watch, reward and charge order services; status 0 unpaid, 1 paid
CREATE TABLE IF NOT EXISTS blockchain_order (
    order_no VARCHAR(40) PRIMARY KEY,
    order_type VARCHAR(8) NOT NULL,
    pay_type VARCHAR(8) NOT NULL,
    account_id INT,
    uid VARCHAR(64),
    data_id INT,
    total_fee BIGINT NOT NULL,
    status TINYINT NOT NULL DEFAULT 0,
    trade_no VARCHAR(64),
    trade_time INT,
    create_time INT NOT NULL
);

-- Works; an episode has the series as parent_id. released: published by the back office
CREATE TABLE IF NOT EXISTS video (
    video_id INT AUTO_INCREMENT PRIMARY KEY,
    account_id INT NOT NULL,
    parent_id INT NOT NULL DEFAULT 0,
    episode INT NOT NULL DEFAULT 0,
    video_type VARCHAR(8) NOT NULL,
    video_title VARCHAR(128) NOT NULL,
    category_name VARCHAR(64),
    sub_category_names VARCHAR(255),
    tags VARCHAR(255),
    summary VARCHAR(2000),
    director VARCHAR(128),
    screenwriter VARCHAR(128),
    actor VARCHAR(255),
    video_poster VARCHAR(255),
    video_url VARCHAR(255),
    duration INT NOT NULL DEFAULT 0,
    video_price INT NOT NULL DEFAULT 0,
    release_time INT,
    release_country VARCHAR(64),
    province INT,
    city INT,
    released TINYINT NOT NULL DEFAULT 0,
    deleted TINYINT NOT NULL DEFAULT 0,
    play_count INT NOT NULL DEFAULT 0,
    praise_count INT NOT NULL DEFAULT 0,
    income BIGINT NOT NULL DEFAULT 0,
    create_time INT NOT NULL
);

CREATE TABLE IF NOT EXISTS video_spread_bonus (
    video_id INT NOT NULL,
    level INT NOT NULL,
    days INT NOT NULL,
    times INT NOT NULL,
    percent INT NOT NULL,
    PRIMARY KEY (video_id, level)
);

CREATE TABLE IF NOT EXISTS video_praise (
    video_id INT NOT NULL,
    account_id INT NOT NULL,
    PRIMARY KEY (video_id, account_id)
);

CREATE TABLE IF NOT EXISTS complaint (
    complaint_id INT AUTO_INCREMENT PRIMARY KEY,
    video_id INT NOT NULL,
    account_id INT NOT NULL,
    content VARCHAR(2000) NOT NULL,
    create_time INT NOT NULL,
    UNIQUE KEY (video_id, account_id)
);

CREATE TABLE IF NOT EXISTS favorite (
    favorite_id INT AUTO_INCREMENT PRIMARY KEY,
    account_id INT NOT NULL,
    video_id INT NOT NULL,
    create_time INT NOT NULL,
    UNIQUE KEY (account_id, video_id)
);

CREATE TABLE IF NOT EXISTS watch_record (
    account_id INT NOT NULL,
    video_id INT NOT NULL,
    watch_time INT NOT NULL,
    PRIMARY KEY (account_id, video_id)
);

CREATE TABLE IF NOT EXISTS message (
    message_id INT AUTO_INCREMENT PRIMARY KEY,
    account_id INT NOT NULL,
    title VARCHAR(128),
    content VARCHAR(2000),
    is_read TINYINT NOT NULL DEFAULT 0,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time INT NOT NULL
);

-- Money in (is_income 1) and out of an account, written by the pay-complete consumers;
-- income becomes withdrawable at withdrawable_time and is withdrawn with withdraw_id
CREATE TABLE IF NOT EXISTS purchase_history (
    purchase_history_id INT AUTO_INCREMENT PRIMARY KEY,
    account_id INT NOT NULL,
    purchase_type VARCHAR(16) NOT NULL,
    is_income TINYINT NOT NULL,
    money BIGINT NOT NULL,
    order_no VARCHAR(40),
    video_id INT,
    withdrawable_time INT,
    withdraw_id INT,
    create_time INT NOT NULL
);

-- status 0 applied, 1 paid out, 2 refused
CREATE TABLE IF NOT EXISTS withdraw (
    withdraw_id INT AUTO_INCREMENT PRIMARY KEY,
    account_id INT NOT NULL,
    money BIGINT NOT NULL,
    openid VARCHAR(64),
    status TINYINT NOT NULL DEFAULT 0,
    create_time INT NOT NULL
);
