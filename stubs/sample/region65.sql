-- Region 65 (Goa) sample points database: sqlite3 goa_65.db < region65.sql
-- Schema copied from AppDatabase_Impl.createAllTables (Room version 3).
CREATE TABLE IF NOT EXISTS `list_menu` (`id` INTEGER NOT NULL, `mid` TEXT, `mru` TEXT, `men` TEXT, `mde` TEXT, `mfr` TEXT, `mit` TEXT, `mpt` TEXT, `mes` TEXT, `mja` TEXT, `mko` TEXT, `mzh` TEXT, `primmid` INTEGER, `tid` INTEGER, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `points` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `icon` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `uid` INTEGER, `lang` TEXT, `rp` INTEGER, `cat_id` INTEGER, `desc` TEXT, `descu` TEXT, `fav` INTEGER, `owner` TEXT, `pic_a` TEXT, PRIMARY KEY(`id`));
CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL);
CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL);
CREATE TABLE IF NOT EXISTS `wiki_category_name` (`id` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `wiki_category` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f84fe304236d81655b8a7e87712729fa');
PRAGMA user_version = 3;
BEGIN;
INSERT INTO list_menu VALUES
(1,'3','Пляжи','Beaches','Strände','Plages','Spiagge','Praias','Playas','ビーチ','해변','海滩',NULL,3),
(2,'5','Форты','Forts','Festungen','Forts','Forti','Fortes','Fuertes',NULL,NULL,NULL,NULL,5),
(3,'7','Храмы','Churches & Temples','Kirchen & Tempel','Églises et temples','Chiese e templi','Igrejas e templos','Iglesias y templos',NULL,NULL,NULL,NULL,7),
(4,'9','Рынки','Markets','Märkte','Marchés','Mercati','Mercados','Mercados',NULL,NULL,NULL,NULL,9),
(5,'11','Достопримечательности','Sights','Sehenswürdigkeiten','Curiosités','Luoghi d''interesse','Atrações','Lugares de interés',NULL,NULL,NULL,NULL,11);
-- one row per place: uid, menu tid, icon, lat, lng, rating, en/ru titles and descriptions
CREATE TEMP TABLE p(uid, cat, icon, lat, lng, rp, en, ru, den, dru);
INSERT INTO p VALUES
(101,7,'church',15.4986,73.8287,5,'Church of Our Lady of the Immaculate Conception','Церковь Непорочного Зачатия','White baroque church of 1541 above Church Square, Panaji.','Белая барочная церковь 1541 года над Церковной площадью Панаджи.'),
(102,9,'market',15.4958,73.8261,4,'Panaji Market','Рынок Панаджи','Municipal market with fish, spices and fruit at 18th June Road.','Городской рынок с рыбой, специями и фруктами на улице 18 июня.'),
(103,7,'church',15.4966,73.8319,4,'Chapel of St. Sebastian','Часовня Святого Себастьяна','Small 1818 chapel in the Fontainhas quarter.','Небольшая часовня 1818 года в квартале Фонтайньяс.'),
(104,11,'sight',15.49965,73.8262,4,'Old Secretariat','Старый Секретариат','Adil Shah Palace on the Mandovi riverfront.','Дворец Адил-шаха на набережной реки Мандови.'),
(105,11,'sight',15.49905,73.8285,NULL,'Municipal Garden','Городской сад','Jardim Garcia de Orta, the green square at the heart of Panaji.','Сад Гарсии де Орта, зелёная площадь в центре Панаджи.'),
(106,11,'sight',15.4976,73.8317,5,'Fontainhas Latin Quarter','Латинский квартал Фонтайньяс','Colourful Portuguese-era houses and narrow lanes.','Яркие дома португальской эпохи и узкие улочки.'),
(107,5,'fort',15.492,73.7735,5,'Fort Aguada','Форт Агуада','Portuguese fort of 1612 with a lighthouse at Sinquerim.','Португальский форт 1612 года с маяком в Синкериме.'),
(108,5,'fort',15.4972,73.8093,4,'Reis Magos Fort','Форт Рейс Магос','Restored fort of 1551 facing Panaji across the Mandovi.','Отреставрированный форт 1551 года напротив Панаджи.'),
(109,5,'fort',15.6062,73.7367,4,'Chapora Fort','Форт Чапора','Ruined hilltop fort above Vagator beach.','Руины форта на холме над пляжем Вагатор.'),
(110,5,'fort',15.0887,73.9196,NULL,'Cabo de Rama Fort','Форт Кабо-де-Рама','Cliff fort in South Goa with sea views.','Форт на утёсе в Южном Гоа с видом на море.'),
(111,5,'fort',15.7232,73.6866,3,'Tiracol Fort','Форт Тираколь','Small fort at the northern tip of Goa, now a hotel.','Небольшой форт на северной оконечности Гоа, ныне отель.'),
(112,7,'church',15.5009,73.9116,5,'Basilica of Bom Jesus','Базилика Бом-Жезус','UNESCO basilica in Old Goa holding the relics of St. Francis Xavier.','Базилика ЮНЕСКО в Старом Гоа с мощами святого Франциска Ксаверия.'),
(113,7,'church',15.5038,73.9124,5,'Se Cathedral','Кафедральный собор Се','Largest church of Old Goa, finished in 1619.','Крупнейший храм Старого Гоа, завершён в 1619 году.'),
(114,7,'temple',15.4448,73.9683,4,'Shri Mangueshi Temple','Храм Шри Мангеши','Hindu temple of Shiva at Priol, Ponda.','Индуистский храм Шивы в Приоле, Понда.'),
(115,3,'beach',15.4811,73.8077,3,'Miramar Beach','Пляж Мирамар','City beach of Panaji where the Mandovi meets the sea.','Городской пляж Панаджи у устья Мандови.'),
(116,3,'beach',15.5439,73.7553,4,'Calangute Beach','Пляж Калангут','Busiest beach of North Goa.','Самый оживлённый пляж Северного Гоа.'),
(117,3,'beach',15.5553,73.7517,4,'Baga Beach','Пляж Бага','Beach known for shacks and nightlife.','Пляж с кафе-шеками и ночной жизнью.'),
(118,3,'beach',15.5733,73.74,NULL,'Anjuna Beach','Пляж Анджуна','Rocky beach famous for its trance parties.','Скалистый пляж, известный транс-вечеринками.'),
(119,3,'beach',15.01,74.0232,5,'Palolem Beach','Пляж Палолем','Palm-lined crescent bay in South Goa.','Полукруглая бухта с пальмами в Южном Гоа.'),
(120,3,'beach',15.2793,73.9114,4,'Colva Beach','Пляж Колва','Long white-sand beach near Margao.','Длинный белый пляж возле Маргао.'),
(121,9,'market',15.576,73.741,4,'Anjuna Flea Market','Блошиный рынок Анджуны','Wednesday flea market by Anjuna beach.','Блошиный рынок по средам у пляжа Анджуна.'),
(122,9,'market',15.592,73.811,3,'Mapusa Market','Рынок Мапусы','Big Friday market of North Goa.','Большой пятничный рынок Северного Гоа.'),
(123,11,'sight',15.4533,73.8043,4,'Dona Paula','Дона Паула','Viewpoint on the headland between two rivers.','Смотровая площадка на мысу между двумя реками.'),
(124,11,'sight',15.3144,74.3143,5,'Dudhsagar Falls','Водопад Дудхсагар','Four-tier waterfall on the Mandovi river.','Четырёхъярусный водопад на реке Мандови.'),
(125,11,'sight',15.5135,73.863,NULL,'Salim Ali Bird Sanctuary','Птичий заповедник Салима Али','Mangrove bird sanctuary on Chorao island.','Мангровый птичий заповедник на острове Чорао.');
INSERT INTO points(title,icon,lat,lng,uid,lang,rp,cat_id,desc,fav) SELECT en,icon,lat,lng,uid,'en',rp,cat,den,0 FROM p;
INSERT INTO points(title,icon,lat,lng,uid,lang,rp,cat_id,desc,fav) SELECT ru,icon,lat,lng,uid,'ru',rp,cat,dru,0 FROM p;
INSERT INTO points(title,icon,lat,lng,uid,lang,rp,cat_id,desc,fav) SELECT d.t,icon,lat,lng,uid,'default',rp,cat,d.d,0 FROM p JOIN (
SELECT 101 u,'Igreja de Nossa Senhora da Imaculada Conceição' t,'Igreja matriz de Pangim.' d UNION ALL
SELECT 107,'Forte da Aguada','Forte português de 1612.' UNION ALL
SELECT 108,'Forte dos Reis Magos','Forte português de 1551.' UNION ALL
SELECT 112,'Basílica do Bom Jesus','Basílica de Velha Goa.') d ON d.u=p.uid;
INSERT INTO virtual_points(title,lat,lng,uid) SELECT title,lat,lng,uid FROM points WHERE lang IN ('en','ru') ORDER BY id;
INSERT INTO wiki_category_name VALUES
(1,'en',1,'UNESCO World Heritage'),(2,'ru',1,'Всемирное наследие ЮНЕСКО'),
(3,'en',2,'Portuguese forts'),(4,'ru',2,'Португальские форты'),
(5,'en',3,'Beaches of North Goa'),(6,'ru',3,'Пляжи Северного Гоа'),
(7,'en',4,'Panaji'),(8,'ru',4,'Панаджи');
CREATE TEMP TABLE c(catid, uid);
INSERT INTO c VALUES (1,112),(1,113),(2,107),(2,108),(2,109),(2,110),(2,111),(3,115),(3,116),(3,117),(3,118),
(4,101),(4,102),(4,103),(4,104),(4,105),(4,106),(4,115),(4,123);
INSERT INTO wiki_category(uid,lang,catid) SELECT uid,l,catid FROM c, (SELECT 'en' l UNION ALL SELECT 'ru') ORDER BY l,catid,uid;
INSERT INTO virtual_addr(addr,search,lat,lng) VALUES
('Mahatma Gandhi Road, Panaji','mahatma gandhi road panaji',15.4984,73.8275),
('18th June Road, Panaji','18th june road panaji',15.4965,73.8265),
('Dayanand Bandodkar Marg, Panaji','dayanand bandodkar marg panaji',15.4999,73.8279),
('31st January Road, Panaji','31st january road panaji',15.4975,73.8317),
('Rua de Ourem, Panaji','rua de ourem panaji',15.4958,73.8332),
('Rua de Natal, Panaji','rua de natal panaji',15.4969,73.8327),
('Emidio Gracia Road, Panaji','emidio gracia road panaji',15.4979,73.8292),
('Swami Vivekanand Road, Panaji','swami vivekanand road panaji',15.4987,73.8305),
('Jose Falcao Road, Panaji','jose falcao road panaji',15.4991,73.8296),
('Caetano Albuquerque Road, Panaji','caetano albuquerque road panaji',15.4977,73.8238),
('Dr Atmaram Borkar Road, Panaji','dr atmaram borkar road panaji',15.4935,73.8262);
COMMIT;
