-- Times: UNIX seconds; money: fen; video.parent_id: the series of an episode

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
	create_time INT
);

CREATE TABLE IF NOT EXISTS account_bind (
	bind_type VARCHAR(8),
	app_id VARCHAR(64),
	open_id VARCHAR(64),
	account_id INT,
	create_time INT,
	PRIMARY KEY (bind_type, app_id, open_id)
);

CREATE TABLE IF NOT EXISTS area (
	area_id INT PRIMARY KEY,
	area_name VARCHAR(64),
	parent_id INT NOT NULL DEFAULT 0,
	mainstream TINYINT NOT NULL DEFAULT 0,
	sort INT NOT NULL DEFAULT 0,
	update_time INT
);

CREATE TABLE IF NOT EXISTS country (
	country_id INT PRIMARY KEY,
	country_name VARCHAR(64),
	update_time INT
);

CREATE TABLE IF NOT EXISTS banner (
	banner_id INT AUTO_INCREMENT PRIMARY KEY,
	title VARCHAR(128),
	picture VARCHAR(255),
	url VARCHAR(255),
	position VARCHAR(16),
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
	update_time INT
);

CREATE TABLE IF NOT EXISTS search_word (
	word_id INT AUTO_INCREMENT PRIMARY KEY,
	word VARCHAR(64),
	create_time INT
);

CREATE TABLE IF NOT EXISTS spread_bonus_limit (
	day_limit INT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS sub_channel (
	sub_channel_id INT AUTO_INCREMENT PRIMARY KEY,
	sub_channel_name VARCHAR(64),
	picture VARCHAR(255),
	sub_channel_type VARCHAR(16) NOT NULL,
	province_id INT,
	sort INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS org_account_cut (
	cut_id INT AUTO_INCREMENT PRIMARY KEY,
	org_account_id INT,
	cut_name VARCHAR(64),
	percent INT,
	sort INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS app (
	app_id INT AUTO_INCREMENT PRIMARY KEY,
	system VARCHAR(8) NOT NULL,
	version VARCHAR(16),
	download_url VARCHAR(255),
	create_time INT
);

CREATE TABLE IF NOT EXISTS blockchain_order (
	order_no VARCHAR(40) PRIMARY KEY,
	order_type VARCHAR(8),
	pay_type VARCHAR(8),
	account_id INT,
	uid VARCHAR(64),
	data_id INT,
	total_fee BIGINT,
	status TINYINT NOT NULL DEFAULT 0,
	trade_no VARCHAR(64),
	trade_time INT,
	create_time INT
);

CREATE TABLE IF NOT EXISTS video (
	video_id INT AUTO_INCREMENT PRIMARY KEY,
	account_id INT,
	parent_id INT NOT NULL DEFAULT 0,
	episode INT NOT NULL DEFAULT 0,
	video_type VARCHAR(8),
	video_title VARCHAR(128),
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
	create_time INT
);

CREATE TABLE IF NOT EXISTS video_spread_bonus (
	video_id INT,
	level INT,
	days INT,
	times INT,
	percent INT,
	PRIMARY KEY (video_id, level)
);

CREATE TABLE IF NOT EXISTS video_praise (
	video_id INT,
	account_id INT,
	PRIMARY KEY (video_id, account_id)
);

CREATE TABLE IF NOT EXISTS complaint (
	complaint_id INT AUTO_INCREMENT PRIMARY KEY,
	video_id INT,
	account_id INT,
	content VARCHAR(2000),
	create_time INT,
	UNIQUE KEY (video_id, account_id)
);

CREATE TABLE IF NOT EXISTS favorite (
	favorite_id INT AUTO_INCREMENT PRIMARY KEY,
	account_id INT,
	video_id INT,
	create_time INT,
	UNIQUE KEY (account_id, video_id)
);

CREATE TABLE IF NOT EXISTS watch_record (
	account_id INT,
	video_id INT,
	watch_time INT,
	PRIMARY KEY (account_id, video_id)
);

CREATE TABLE IF NOT EXISTS message (
	message_id INT AUTO_INCREMENT PRIMARY KEY,
	account_id INT,
	title VARCHAR(128),
	content VARCHAR(2000),
	is_read TINYINT NOT NULL DEFAULT 0,
	create_time INT
);

CREATE TABLE IF NOT EXISTS purchase_history (
	purchase_history_id INT AUTO_INCREMENT PRIMARY KEY,
	account_id INT,
	purchase_type VARCHAR(16),
	is_income TINYINT,
	money BIGINT,
	order_no VARCHAR(40),
	video_id INT,
	withdrawable_time INT,
	withdraw_id INT,
	create_time INT
);

CREATE TABLE IF NOT EXISTS withdraw (
	withdraw_id INT AUTO_INCREMENT PRIMARY KEY,
	account_id INT,
	money BIGINT,
	openid VARCHAR(64),
	status TINYINT NOT NULL DEFAULT 0,
	create_time INT
);
